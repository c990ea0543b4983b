/*
 * Response payload types for a circle main page. The outer class only fixes BaseResponseData's
 * type parameter to a list of DataBean entries. Each entry holds a raw config string and two typed
 * config objects, either of which may be left null. Pictures are reached through DataBean,
 * ElementsConfigBean and PiclistBean, and banner details through BannerConfigBean, which embeds a
 * BannerDetailsData.DataBean. Every nested class is a mutable holder with explicit getters and
 * setters, and @Data adds equals, hashCode and toString over the same fields.
 */
package com.abc.project.http.entities;

import java.util.List;

import lombok.Data;

public class CircleMainBannerAndElementsData extends BaseResponseData<List<CircleMainBannerAndElementsData.DataBean>> {

    /**
     * One list entry. The config string and the two typed beans are independent fields: nothing in
     * this class derives one from another, so code that fills one must keep the others in step.
     */
    @Data
    public static class DataBean {
        private String config;
        private ElementsConfigBean elementsConfigBean;
        private BannerConfigBean bannerConfigBean;
        /**
         * Unset int fields read as 0, so an elementid, fixPosition, id or topView of 0 cannot be
         * told apart from a value that was never set.
         */
        private int elementid;
        private int fixPosition;
        private int id;
        private String title;
        private int topView;

        public String getConfig() {
            return config;
        }

        public ElementsConfigBean getElementsConfigBean() {
            return elementsConfigBean;
        }

        public BannerConfigBean getBannerConfigBean() {
            return bannerConfigBean;
        }

        public int getElementid() {
            return elementid;
        }

        public int getFixPosition() {
            return fixPosition;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getTopView() {
            return topView;
        }

        public void setConfig(String config) {
            this.config = config;
        }

        public void setElementsConfigBean(ElementsConfigBean elementsConfigBean) {
            this.elementsConfigBean = elementsConfigBean;
        }

        public void setBannerConfigBean(BannerConfigBean bannerConfigBean) {
            this.bannerConfigBean = bannerConfigBean;
        }

        public void setElementid(int elementid) {
            this.elementid = elementid;
        }

        public void setFixPosition(int fixPosition) {
            this.fixPosition = fixPosition;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopView(int topView) {
            this.topView = topView;
        }
    }

    /**
     * Element layout made of a type string plus the pictures to show; piclist may be null or
     * empty, so callers should check it before indexing.
     */
    @Data
    public static class ElementsConfigBean {
        private String type;
        private List<PiclistBean> piclist;


        public String getType() {
            return type;
        }

        public List<PiclistBean> getPiclist() {
            return piclist;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setPiclist(List<PiclistBean> piclist) {
            this.piclist = piclist;
        }
    }

    @Data
    public static class PiclistBean {
        private String file;
        private String link;
        private String pic;
        /**
         * The accessors keep the underscore (getCheck_hide), so JavaBeans introspection reports
         * this property as check_hide, not checkHide.
         */
        private String check_hide;


        public String getFile() {
            return file;
        }

        public String getLink() {
            return link;
        }

        public String getPic() {
            return pic;
        }

        public String getCheck_hide() {
            return check_hide;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setCheck_hide(String check_hide) {
            this.check_hide = check_hide;
        }
    }

    @Data
    public static class BannerConfigBean{
        /**
         * Width and height are kept as strings, so callers must parse them before any arithmetic;
         * an empty or non-numeric value is not checked here.
         */
        private String pic_height;
        private String banner_ids;
        private String show_title;
        private String style;
        private String pic_width;
        /**
         * banner_ids is a single string while this field holds one BannerDetailsData.DataBean; no
         * code here relates the two.
         */
        private BannerDetailsData.DataBean bannerListBean;

        public String getPic_height() {
            return pic_height;
        }

        public String getBanner_ids() {
            return banner_ids;
        }

        public String getShow_title() {
            return show_title;
        }

        public String getStyle() {
            return style;
        }

        public String getPic_width() {
            return pic_width;
        }

        public BannerDetailsData.DataBean getBannerListBean() {
            return bannerListBean;
        }

        public void setPic_height(String pic_height) {
            this.pic_height = pic_height;
        }

        public void setBanner_ids(String banner_ids) {
            this.banner_ids = banner_ids;
        }

        public void setShow_title(String show_title) {
            this.show_title = show_title;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setPic_width(String pic_width) {
            this.pic_width = pic_width;
        }

        public void setBannerListBean(BannerDetailsData.DataBean bannerListBean) {
            this.bannerListBean = bannerListBean;
        }
    }
}
