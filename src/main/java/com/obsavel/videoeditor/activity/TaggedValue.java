package com.obsavel.videoeditor.activity;

/**
 * Integer code paired with an arbitrary payload.
 */
public class TaggedValue {

    int code;
    /**
     * Fields are package-private, and only code has a getter.
     */
    Object payload;

    public TaggedValue(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    public int getCode() {
        return code;
    }
}
