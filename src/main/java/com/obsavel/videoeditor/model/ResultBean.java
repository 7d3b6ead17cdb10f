/*
 * Plain data holder with a public name, index and code, all mutable.
 */
package com.obsavel.videoeditor.model;

public class ResultBean {

    public String name = null;

    public int index;

    public int code;
}
