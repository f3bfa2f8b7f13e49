/*
 * Read-only status code and error text; the status code is held as a string, not a number.
 */
package com.pelrezo.flutter_worker.entity;

/**
 * 页面通过 jrwy://callBack?result= 返回的结果
 */
public class JsonBean {
    private String statusCode;
    private String errorInfo;

    public String getStatusCode() {
        return statusCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
