/*
 * Mutable holder for one string field named hashs, set through the constructor or the setter.
 */
package com.pelrezo.flutter_worker.entity;

public class BodyListBean {
    String hashs;

    public BodyListBean(String hashs) {
        this.hashs = hashs;
    }

    public String getHashs() {
        return hashs;
    }

    public void setHashs(String hashs) {
        this.hashs = hashs;
    }
}
