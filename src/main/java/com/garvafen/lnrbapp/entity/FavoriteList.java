/*
 * Defines one page of favourite entries as a PageBean of FavoriteItem, each pointing at an article
 * by id and title and holding its date, type, remote URL and label as plain values.
 */
package com.garvafen.lnrbapp.entity;

/**
 * 我的收藏列表数据
 */
public class FavoriteList extends PageBean<FavoriteList.FavoriteItem> {

    /**
     * Non-static inner class, so a FavoriteItem exists only with an enclosing FavoriteList; every
     * field is a plain value with no checks, and strings are null and ints 0 until set.
     */
    public class FavoriteItem extends ListItem {

        private int article_id;
        private String create_date;
        private int type;
        private String article_title;
        /**
         * is_remote is an int rather than a boolean, and nothing here ties it to remote_url;
         * label_color is kept as a string and never parsed.
         */
        private int is_remote;
        private String remote_url;
        private String label_title;
        private String label_color;

        public int getArticle_id() {
            return article_id;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getArticle_title() {
            return article_title;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }

        public int getIs_remote() {
            return is_remote;
        }

        public void setIs_remote(int is_remote) {
            this.is_remote = is_remote;
        }

        public String getRemote_url() {
            return remote_url;
        }

        public void setRemote_url(String remote_url) {
            this.remote_url = remote_url;
        }

        public String getLabel_title() {
            return label_title;
        }

        public void setLabel_title(String label_title) {
            this.label_title = label_title;
        }

        public String getLabel_color() {
            return label_color;
        }

        public void setLabel_color(String label_color) {
            this.label_color = label_color;
        }
    }

}
