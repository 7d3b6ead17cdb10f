package com.obsavel.videoeditor.event;

/**
 * An app-wide event: its code and what it carries.
 */
public class DataChangeEvent {
    private final int code;
    /**
     * Its type depends on the code, and it may be null, since post passes any payload through.
     */
    private final Object payload;

    public DataChangeEvent(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    public int getCode() {
        return code;
    }

    public Object getPayload() {
        return payload;
    }

    /** Called by a listener that takes the event; the event keeps no state, so nothing changes. */
    public void handle() {
    }
}
