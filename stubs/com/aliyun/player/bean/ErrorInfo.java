// Stand-in for the video player SDK (a device, not rebuilt): what went wrong.
package com.aliyun.player.bean;

public class ErrorInfo {
    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
