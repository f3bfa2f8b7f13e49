// Stand-in for the video player SDK (a device, not rebuilt): keeps a player's state, source and
// position and reports them to its listeners on the main thread as a player does, the position once
// a second while playing. No media is decoded: the duration is the one the platform's
// MediaMetadataRetriever reads from the source.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

import java.util.HashMap;

public class AliPlayer implements IPlayer {
    // the state codes that the player reports
    private static final int idle = 0, initalized = 1, prepared = 2, started = 3, paused = 4, stopped = 5,
            completion = 6, error = 7;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every listener is called without a null check, so any that a caller leaves unset throws when
     * its event comes; the SDK's player lets listeners stay unset.
     */
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnStateChangedListener onStateChangedListener;
    private OnInfoListener onInfoListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnTrackChangedListener onTrackChangedListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    private UrlSource source;
    private SurfaceHolder display;
    private boolean autoPlay;
    private int state = idle;
    private long duration;
    private long position;
    private long startedAt;
    private boolean released;
    private final Runnable complete = () -> {
        position = duration;
        changeState(completion);
        onCompletionListener.onCompletion();
    };
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            info(InfoCode.CurrentPosition, getCurrentPosition());
            handler.postDelayed(this, 1000);
        }
    };

    AliPlayer(Context context) {
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
        changeState(initalized);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void prepare() {
        if (source == null || source.getUri() == null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setMsg("no data source");
            changeState(error);
            onErrorListener.onError(errorInfo);
            return;
        }
        final UrlSource preparing = source;
        handler.post(() -> {
            if (released || preparing != source) {
                return;
            }
            onLoadingStatusListener.onLoadingBegin();
            duration = readDuration(preparing.getUri());
            position = 0;
            onLoadingStatusListener.onLoadingEnd();
            changeState(prepared);
            onPreparedListener.onPrepared();
            info(InfoCode.BufferedPosition, duration);
            if (autoPlay) {
                start();
            }
        });
    }

    /**
     * An unreadable source yields duration 0, and prepare still reports prepared, where the SDK's
     * player reports an error for a source it cannot open.
     */
    private static long readDuration(String uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri, new HashMap<>());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void start() {
        if (state != prepared && state != paused && state != completion && state != started) {
            return;
        }
        boolean first = state == prepared;
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        changeState(started);
        scheduleCompletion();
        if (first) {
            onRenderingStartListener.onRenderingStart();
        }
    }

    public void pause() {
        if (state == started) {
            position = getCurrentPosition();
            handler.removeCallbacks(complete);
            changeState(paused);
        }
    }

    public void stop() {
        if (state != idle && state != error) {
            position = getCurrentPosition();
            handler.removeCallbacks(complete);
            changeState(stopped);
        }
    }

    public void reset() {
        source = null;
        duration = 0;
        position = 0;
        handler.removeCallbacks(complete);
        changeState(idle);
    }

    public void seekTo(long positionMs, SeekMode mode) {
        position = Math.max(0, duration > 0 ? Math.min(positionMs, duration) : positionMs);
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        handler.post(() -> {
            if (released) {
                return;
            }
            onSeekCompleteListener.onSeekComplete();
            info(InfoCode.CurrentPosition, getCurrentPosition());
        });
    }

    /** While playing, reports completion when the position reaches the duration. */
    private void scheduleCompletion() {
        handler.removeCallbacks(complete);
        if (state == started && duration > 0) {
            handler.postDelayed(complete, duration - position);
        }
    }

    private long getCurrentPosition() {
        if (state != started) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Only keeps the holder; nothing is drawn, unlike the SDK's player, which renders frames into
     * this surface.
     */
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    /**
     * Empty here; the SDK's player redraws its current frame onto the display.
     */
    public void redraw() {
    }

    public void release() {
        released = true;
        display = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void changeState(int newState) {
        state = newState;
        handler.removeCallbacks(progress);
        if (newState == started) {
            handler.postDelayed(progress, 1000);
        }
        onStateChangedListener.onStateChanged(newState);
    }

    private void info(InfoCode code, long value) {
        InfoBean infoBean = new InfoBean();
        infoBean.setCode(code);
        infoBean.setExtraValue(value);
        onInfoListener.onInfo(infoBean);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        onLoadingStatusListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        onRenderingStartListener = listener;
    }

    public void setOnTrackChangedListener(OnTrackChangedListener listener) {
        onTrackChangedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }
}
