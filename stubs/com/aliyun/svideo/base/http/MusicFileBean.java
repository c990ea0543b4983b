// Stand-in for the Aliyun short-video demo (com.aliyun.svideo.base.http): one music track offered to the editor.
package com.aliyun.svideo.base.http;

public class MusicFileBean {
    public final String title;
    public final String artist;
    public final String url;
    public final String image;

    public MusicFileBean(String title, String artist, String url, String image) {
        this.title = title;
        this.artist = artist;
        this.url = url;
        this.image = image;
    }
}
