/*
 * Defines one page of search results as a PageBean of SearchItem, each holding a title, a type and
 * type title, creation and release times as strings, remote fields and a label.
 */
package com.garvafen.lnrbapp.entity;

/***
 * 新闻搜索列表
 */
public class SearchList extends PageBean<SearchList.SearchItem> {
    /**
     * Non-static inner class, so a SearchItem needs an enclosing SearchList to be created; all
     * fields are null or 0 until their setters run.
     */
    public class SearchItem extends ListItem {

        private String title;
        /**
         * type_title is a separate string from the int type, so setting one does not update the
         * other.
         */
        private String type_title;
        /**
         * create_time is a string here, while NewsList.NewsItem keeps create_time as an int.
         */
        private String create_time;
        /**
         * is_remote and remote_share are ints rather than booleans, and nothing here ties either
         * of them to remote_url.
         */
        private int is_remote;
        private String remote_url;
        private String release_date;
        private String release_datetime;
        private int type;
        private String label_title;
        /**
         * label_color is kept as an unparsed string beside label_title.
         */
        private String label_color;
        private int remote_share;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getRelease_date() {
            return release_date;
        }

        public void setRelease_date(String release_date) {
            this.release_date = release_date;
        }

        public String getRelease_datetime() {
            return release_datetime;
        }

        public void setRelease_datetime(String release_datetime) {
            this.release_datetime = release_datetime;
        }

        public String getType_title() {
            return type_title;
        }

        public void setType_title(String type_title) {
            this.type_title = type_title;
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

        public int getRemote_share() {
            return remote_share;
        }

        public void setRemote_share(int remote_share) {
            this.remote_share = remote_share;
        }
    }
}
