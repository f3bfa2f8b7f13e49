// Stand-in for the video player SDK (a device, not rebuilt): a media track.
package com.aliyun.player.nativeclass;

public class TrackInfo {
}
