// Stand-in for XUI (com.xuexiang.xui.widget.banner): one banner page: image URL, title, caller's object.
package com.xuexiang.xui.widget.banner.widget.banner;

public class BannerItem {
    public String imgUrl;
    public String title;
    public Object object;
}
