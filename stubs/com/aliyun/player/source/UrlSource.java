// Stand-in for the video player SDK (a device, not rebuilt): a media source given by url.
package com.aliyun.player.source;

public class UrlSource {
    private String uri;
    private String coverPath;
    private String title;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
