/*
 * Holds a single version name string, read and written through a getter and setter.
 */
package com.pelrezo.flutter_worker.entity;

public class XUpdateInfoBean {
    private String VersionName;

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }
}
