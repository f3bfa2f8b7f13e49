// Stand-in for the video player SDK (a device, not rebuilt): kinds of player info.
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown, LoopingStart, BufferedPosition, CurrentPosition, AutoPlayStart
}
