/*
 * Defines one page of news list entries as a PageBean of NewsItem. Each NewsItem carries the data
 * for a list row: title and title colour, menu id and name, source, summary, up to three cover
 * images and an atlas string, label, release dates and counters, along with the boolean is_adv,
 * click_url and position. All members are plain holders with no logic, except that
 * getSlider_Coverimg returns the same cover_img field as getCover_img.
 */
package com.garvafen.lnrbapp.entity;

public class NewsList extends PageBean<NewsList.NewsItem> {

    /**
     * Non-static inner class, so each NewsItem needs an enclosing NewsList instance to be created.
     */
    public class NewsItem extends ListItem {

        private int list_id;
        private int list_type;
        private String title;
        private String title_color;
        /**
         * menu_id is a String here, while NewsInfo in News keeps it as an int, so ids passed
         * between the two need converting.
         */
        private String menu_id;
        private String menu_name;
        private String source;
        private String summary;
        /**
         * create_time is an int here, unlike the string create_time in the other entity types, and
         * release_date and release_datetime remain separate strings.
         */
        private int create_time;
        /**
         * cover_img1 and cover_img2 are independent of cover_img; an item may set any subset of
         * the three, and unset ones read as null.
         */
        private String cover_img;
        private String cover_img1;
        private String cover_img2;
        private String atlas;
        /**
         * The only field with an explicit default: false until setIs_adv is called; its getter is
         * named getIs_adv, not isIs_adv.
         */
        private boolean is_adv = false;
        private int visit_num;
        private int is_remote;
        private int remote_share;
        /**
         * display_title is an int rather than a boolean, and no values are defined or checked
         * here.
         */
        private int display_title;
        private String remote_url;
        /**
         * click_url and remote_url are separate fields, with no rule here on which applies to a
         * given item.
         */
        private String click_url;
        private String release_datetime;
        private String label_title;
        private String label_color;
        private String release;
        private String release_date;
        /**
         * position holds whatever int was set, 0 by default, and nothing in this class ties it to
         * where the item sits in the page list.
         */
        private int position;

        public String getClick_url() {
            return click_url;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean getIs_adv() {
            return is_adv;
        }

        public void setIs_adv(boolean is_adv) {
            this.is_adv = is_adv;
        }

        public String getTitle_color() {
            return title_color;
        }

        public void setTitle_color(String title_color) {
            this.title_color = title_color;
        }

        public int getDisplay_title() {
            return display_title;
        }

        public void setDisplay_title(int display_title) {
            this.display_title = display_title;
        }

        public String getMenu_id() {
            return menu_id;
        }

        public void setMenu_id(String menu_id) {
            this.menu_id = menu_id;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public void setMenu_name(String menu_name) {
            this.menu_name = menu_name;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCover_img() {
            return cover_img;
        }

        /**
         * Second accessor for cover_img with no field of its own: after setCover_img("a.jpg"),
         * both getSlider_Coverimg and getCover_img return "a.jpg".
         */
        public String getSlider_Coverimg() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public int getVisit_num() {
            return visit_num;
        }

        public void setVisit_num(int visit_num) {
            this.visit_num = visit_num;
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

        public String getRelease() {
            return release;
        }

        public void setRelease(String release) {
            this.release = release;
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

        public String getAtlas() {
            return atlas;
        }

        public void setAtlas(String atlas) {
            this.atlas = atlas;
        }

        public String getCover_img1() {
            return cover_img1;
        }

        public void setCover_img1(String cover_img1) {
            this.cover_img1 = cover_img1;
        }

        public String getCover_img2() {
            return cover_img2;
        }

        public void setCover_img2(String cover_img2) {
            this.cover_img2 = cover_img2;
        }

        /**
         * list_type and list_id default to 0 and are stored without any check.
         */
        public int getList_type() {
            return list_type;
        }

        public void setList_type(int list_type) {
            this.list_type = list_type;
        }

        public int getList_id() {
            return list_id;
        }

        public void setList_id(int list_id) {
            this.list_id = list_id;
        }

        public int getRemote_share() {
            return remote_share;
        }

        public void setRemote_share(int remote_share) {
            this.remote_share = remote_share;
        }
    }
}
