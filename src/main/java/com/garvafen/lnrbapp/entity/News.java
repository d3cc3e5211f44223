/*
 * Models an article's detail data: News wraps a single NewsInfo, which holds the article's text,
 * metadata, counters, activity fields and video fields, plus a NewsLike holding a like status and
 * count. All three are plain holders with one getter and setter per field and no logic between
 * fields, so values stay as delivered, with strings null and ints 0 until set. NewsInfo is a
 * static nested class and can be built alone, while NewsLike is an inner class bound to an
 * enclosing News.
 */
package com.garvafen.lnrbapp.entity;

import java.io.Serializable;

/**
 * 新闻详情数据
 */
public class News extends NetBean {
    /**
     * Null until setInfo is called, so callers reading article fields through getInfo must handle
     * it being absent.
     */
    private NewsInfo info;

    public NewsInfo getInfo() {
        return info;
    }

    public void setInfo(NewsInfo info) {
        this.info = info;
    }

    /**
     * Extends NetBean like its enclosing News, and being static it holds no reference to a News
     * instance.
     */
    public static class NewsInfo extends NetBean {


        /**
         * Times and dates here are strings and are not parsed; create_time, release_date,
         * release_datetime, last_save_date and last_save_datetime are separate fields, none
         * derived from another.
         */
        private String title;
        private int menu_id;
        private String menu_name;
        private String source;
        private String summary;
        private String cover_img;
        /**
         * visit_num and visit are two independent ints, so setting one does not change the other.
         */
        private int visit_num;
        /**
         * is_remote, remote_share and is_favorite are ints, not booleans, and no code here limits
         * them to particular values.
         */
        private int is_remote;
        private String remote_url;
        private int remote_share;
        private String release_date;
        private String release;
        private String create_time;
        private String label_title;
        private String label_color;
        private String content;
        private String keywords;
        private String last_save_datetime;
        private String last_save_date;
        private int visit;
        private String release_datetime;
        private int is_favorite;
        /**
         * vote, signup and choujiang each come with a separate id int; the pairs are independent
         * fields, and nothing here requires an id when the first value is set.
         */
        private int vote;
        private int vote_id;
        private int signup;
        private int signup_id;
        private int choujiang;
        private int choujiang_id;
        /**
         * The video int sits beside three string fields for a picture and two stream URLs, and
         * each is set on its own.
         */
        private int video;
        private String video_pic;
        private String video_ogg_url;
        private String video_mp4_url;
        /**
         * Null until setLike is called; it is the only NewsLike reference in the detail data.
         */
        private NewsLike like;

        public int getVote() {
            return vote;
        }

        public void setVote(int vote) {
            this.vote = vote;
        }

        public int getVote_id() {
            return vote_id;
        }

        public void setVote_id(int vote_id) {
            this.vote_id = vote_id;
        }

        public int getSignup() {
            return signup;
        }

        public void setSignup(int signup) {
            this.signup = signup;
        }

        public int getSignup_id() {
            return signup_id;
        }

        public void setSignup_id(int signup_id) {
            this.signup_id = signup_id;
        }

        public int getVideo() {
            return video;
        }

        public void setVideo(int video) {
            this.video = video;
        }

        public String getVideo_pic() {
            return video_pic;
        }

        public void setVideo_pic(String video_pic) {
            this.video_pic = video_pic;
        }

        public String getVideo_ogg_url() {
            return video_ogg_url;
        }

        public void setVideo_ogg_url(String video_ogg_url) {
            this.video_ogg_url = video_ogg_url;
        }

        public String getVideo_mp4_url() {
            return video_mp4_url;
        }

        public void setVideo_mp4_url(String video_mp4_url) {
            this.video_mp4_url = video_mp4_url;
        }

        public int getChoujiang() {
            return choujiang;
        }

        public void setChoujiang(int choujiang) {
            this.choujiang = choujiang;
        }

        public int getChoujiang_id() {
            return choujiang_id;
        }

        public void setChoujiang_id(int choujiang_id) {
            this.choujiang_id = choujiang_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getMenu_id() {
            return menu_id;
        }

        public void setMenu_id(int menu_id) {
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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCover_img() {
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getLast_save_datetime() {
            return last_save_datetime;
        }

        public void setLast_save_datetime(String last_save_datetime) {
            this.last_save_datetime = last_save_datetime;
        }

        public String getLast_save_date() {
            return last_save_date;
        }

        public void setLast_save_date(String last_save_date) {
            this.last_save_date = last_save_date;
        }

        public int getVisit() {
            return visit;
        }

        public void setVisit(int visit) {
            this.visit = visit;
        }

        public String getRelease_datetime() {
            return release_datetime;
        }

        public void setRelease_datetime(String release_datetime) {
            this.release_datetime = release_datetime;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(int is_favorite) {
            this.is_favorite = is_favorite;
        }

        public String getRelease_date() {
            return release_date;
        }

        public void setRelease_date(String release_date) {
            this.release_date = release_date;
        }

        public String getRelease() {
            return release;
        }

        public void setRelease(String release) {
            this.release = release;
        }

        /**
         * Returns the held object itself, so a status or count changed through it is seen by every
         * holder of this NewsInfo.
         */
        public NewsLike getLike() {
            return like;
        }

        public void setLike(NewsLike like) {
            this.like = like;
        }

        public int getRemote_share() {
            return remote_share;
        }

        public void setRemote_share(int remote_share) {
            this.remote_share = remote_share;
        }
    }

    /**
     * Creating one needs an enclosing News, as in news.new NewsLike(1, 25), which sets like_status
     * to 1 and like_count to 25.
     */
    public class NewsLike implements Serializable {
        private int like_status;
        private int like_count;

        /**
         * Leaves both values at 0.
         */
        public NewsLike() {
        }

        /**
         * Copies the two arguments straight into the fields with no range check.
         */
        public NewsLike(int likeStatus, int likeCount) {
            like_status = likeStatus;
            like_count = likeCount;
        }

        public int getLike_status() {
            return like_status;
        }

        public void setLike_status(int like_status) {
            this.like_status = like_status;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }
    }
}
