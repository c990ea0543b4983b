// Stand-in for the Youzan SDK (com.youzan.sdk.model.goods): what a shared shop page shows.
package com.youzan.sdk.model.goods;

public class GoodsShareModel {
    private final String title;
    private final String desc;
    private final String imgUrl;
    private final String link;

    public GoodsShareModel(String title, String desc, String imgUrl, String link) {
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }
}
