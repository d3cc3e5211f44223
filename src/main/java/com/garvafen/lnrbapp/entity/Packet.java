/*
 * Flat bean for packet data: a choujiang result code and message, the packet's name, explain text,
 * price and type, user and remaining counts, an award stop time and code length, and a nested
 * AwardInfoBean for the award itself. Each member only reads or writes its own field, so nothing
 * is derived or checked here.
 */
package com.garvafen.lnrbapp.entity;

import java.io.Serializable;

/**
 * 红包数据
 */
public class Packet extends NetBean {

    /**
     * choujiang_code is an int and choujiang_msg a separate string, and nothing here keeps the two
     * consistent.
     */
    private int choujiang_code;
    private String choujiang_msg;
    private String name;
    private String explain;
    /**
     * price is held as a string, not a number, so any arithmetic needs parsing by the caller.
     */
    private String price;
    private int type;
    /**
     * user_num with user_sum_num and surplus_num with surplus_sum_num are independent ints, 0 by
     * default, and no relation is enforced between the members of each pair.
     */
    private int user_num;
    private int user_sum_num;
    private String award_stop_time;
    /**
     * award_code_length is not checked against the length of award_info's award_code string.
     */
    private int award_code_length;
    /**
     * Null until setAward_info is called, so getAward_info may return null.
     */
    private AwardInfoBean award_info;
    private int surplus_num;
    private int surplus_sum_num;


    public int getChoujiang_code() {
        return choujiang_code;
    }

    public void setChoujiang_code(int choujiang_code) {
        this.choujiang_code = choujiang_code;
    }

    public String getChoujiang_msg() {
        return choujiang_msg;
    }

    public void setChoujiang_msg(String choujiang_msg) {
        this.choujiang_msg = choujiang_msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public int getUser_sum_num() {
        return user_sum_num;
    }

    public void setUser_sum_num(int user_sum_num) {
        this.user_sum_num = user_sum_num;
    }

    public String getAward_stop_time() {
        return award_stop_time;
    }

    public void setAward_stop_time(String award_stop_time) {
        this.award_stop_time = award_stop_time;
    }

    public int getAward_code_length() {
        return award_code_length;
    }

    public void setAward_code_length(int award_code_length) {
        this.award_code_length = award_code_length;
    }

    public int getSurplus_num() {
        return surplus_num;
    }

    public void setSurplus_num(int surplus_num) {
        this.surplus_num = surplus_num;
    }

    public int getSurplus_sum_num() {
        return surplus_sum_num;
    }

    public void setSurplus_sum_num(int surplus_sum_num) {
        this.surplus_sum_num = surplus_sum_num;
    }

    public AwardInfoBean getAward_info() {
        return award_info;
    }

    public void setAward_info(AwardInfoBean award_info) {
        this.award_info = award_info;
    }

    /**
     * Non-static inner class, so an AwardInfoBean needs an enclosing Packet to be created; its
     * explain field is separate from the Packet's own explain.
     */
    public class AwardInfoBean implements Serializable {

        private int award_id;
        private String award_name;
        /**
         * award_code is a string here, as it is in AwardList's AwardItem.
         */
        private String award_code;
        private String explain;
        private String cover_img;
        /**
         * sort is a plain int, 0 by default, and nothing here orders awards by it.
         */
        private int sort;

        public String getAward_code() {
            return award_code;
        }

        public void setAward_code(String award_code) {
            this.award_code = award_code;
        }

        public int getAward_id() {
            return award_id;
        }

        public void setAward_id(int award_id) {
            this.award_id = award_id;
        }

        public String getAward_name() {
            return award_name;
        }

        public void setAward_name(String award_name) {
            this.award_name = award_name;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
