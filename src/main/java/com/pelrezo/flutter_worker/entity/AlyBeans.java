/*
 * Read-only status code and data string; with no setters or constructor, the fields stay 0 and
 * null unless something fills them reflectively.
 */
package com.pelrezo.flutter_worker.entity;

/**
 * 文件上传的返回: data 为文件地址
 */
public class AlyBeans {
    private int statusCode;
    private String data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AlyBeans{statusCode=" + statusCode + ", data='" + data + "'}";
    }
}
