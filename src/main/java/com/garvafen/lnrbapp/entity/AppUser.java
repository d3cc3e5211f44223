/*
 * User profile from the server, carrying NetBean's code and message as well. Only nick_name and
 * head_img have setters, for local edits such as UploadHeadCallback storing a new head_img. The
 * other fields have only getters or none.
 */
package com.garvafen.lnrbapp.entity;

/**
 * 用户资料
 */
public class AppUser extends NetBean {

    private int id;
    private String user_name; // 手机号
    private String nick_name;
    private String head_img; // 头像地址
    private String city;

    public int getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
