/*
 * Sends each long passed to updateProgress to the Flutter event listener as a string, for example
 * 1500 becomes "1500". Values that arrive while no listener is attached are dropped.
 */
package com.pelrezo.flutter_video_plugin;

import io.flutter.plugin.common.EventChannel;

/**
 * @Description: 监听视频播放缓冲进度
 */
public class ESVideoCacheEventHandler implements EventChannel.StreamHandler {

    EventChannel.EventSink mEvents;


    public void updateProgress(long progress) {
        // mEvents is null before onListen and after onCancel.
        if (mEvents == null) {
            return;
        }
        mEvents.success(progress + "");
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        this.mEvents = events;
    }

    @Override
    public void onCancel(Object arguments) {
        this.mEvents = null;
    }
}
