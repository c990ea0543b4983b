/*
 * Response payload for a circle main tab setup, with BaseResponseData typed to a single DataBean.
 * That bean carries a raw config string, an integer type and a TabConfigBean. TabConfigBean pairs
 * an ids string with a list of id strings and lists TagBean entries. Every class is a mutable
 * holder with explicit accessors, and @Data adds equals, hashCode and toString.
 */
package com.abc.project.http.entities;

import java.util.List;

import lombok.Data;

public class CircleMainTabConfigResponseData extends BaseResponseData<CircleMainTabConfigResponseData.DataBean> {

    @Data
    public static class DataBean {
        /**
         * The config string and tabConfigBeans are separate fields that nothing here keeps
         * consistent; tabConfigBeans holds a single TabConfigBean.
         */
        private String config;
        private TabConfigBean tabConfigBeans;
        /**
         * id and type read as 0 when never set.
         */
        private int id;
        private String title;
        private int type;

        public String getConfig() {
            return config;
        }

        public TabConfigBean getTabConfigBeans() {
            return tabConfigBeans;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setConfig(String config) {
            this.config = config;
        }

        public void setTabConfigBeans(TabConfigBean tabConfigBeans) {
            this.tabConfigBeans = tabConfigBeans;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    @Data
    public static class TabConfigBean {
        /**
         * ids is one string and idBean a list of strings; neither setter updates the other, so a
         * caller that changes one must set both.
         */
        private String ids;
        private List<String> idBean;
        private String fixed;
        private List<TagBean> tag;

        public String getIds() {
            return ids;
        }

        public List<String> getIdBean() {
            return idBean;
        }

        public String getFixed() {
            return fixed;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setIdBean(List<String> idBean) {
            this.idBean = idBean;
        }

        public void setFixed(String fixed) {
            this.fixed = fixed;
        }

        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        @Data
        public static class TagBean {

            /**
             * Public no-argument constructor, so a TagBean can be created empty and then filled
             * through its setters.
             */
            public TagBean() {
            }


            private int id;
            private String name;
            private String type;
            /**
             * Because the name starts with two capitals, JavaBeans introspection keeps the
             * property name from getLAY_TABLE_INDEX as LAY_TABLE_INDEX rather than lowercasing its
             * first letter. Like id, it reads 0 when unset.
             */
            private int LAY_TABLE_INDEX;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public int getLAY_TABLE_INDEX() {
                return LAY_TABLE_INDEX;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setLAY_TABLE_INDEX(int LAY_TABLE_INDEX) {
                this.LAY_TABLE_INDEX = LAY_TABLE_INDEX;
            }
        }
    }
}
