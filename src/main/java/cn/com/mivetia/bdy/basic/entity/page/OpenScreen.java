/*
 * Plain holder for one launch-screen setting: a click link, picture and video addresses for normal
 * and full-screen displays, a type code, a style code and a picture display time in seconds.
 */
package cn.com.mivetia.bdy.basic.entity.page;

/**
 * No field has a default or a check, so each getter returns null until its setter runs, and the
 * Integer fields need a null check before they are unboxed to int.
 */
public class OpenScreen {
    private String link;//开屏点击广告链接
    private String picForUnfull;//普屏图片地址
    private String picForFull;//全面屏图片地址
    private String videoForUnfull;//普屏视频地址
    private String videoForFull;//全面屏视频地址
    private Integer type;//开屏类型
    private Integer styleType;//展示样式
    private Integer showTime;//图片展示秒数

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStyleType() {
        return styleType;
    }

    public void setStyleType(Integer styleType) {
        this.styleType = styleType;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public Integer getShowTime() {
        return showTime;
    }

    public void setShowTime(Integer showTime) {
        this.showTime = showTime;
    }

    public String getPicForUnfull()
    {
        return picForUnfull;
    }

    public void setPicForUnfull(String picForUnfull)
    {
        this.picForUnfull = picForUnfull;
    }

    public String getPicForFull()
    {
        return picForFull;
    }

    public void setPicForFull(String picForFull)
    {
        this.picForFull = picForFull;
    }

    public String getVideoForUnfull()
    {
        return videoForUnfull;
    }

    public void setVideoForUnfull(String videoForUnfull)
    {
        this.videoForUnfull = videoForUnfull;
    }

    public String getVideoForFull()
    {
        return videoForFull;
    }

    public void setVideoForFull(String videoForFull)
    {
        this.videoForFull = videoForFull;
    }
}
