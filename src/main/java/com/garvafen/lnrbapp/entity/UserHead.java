/*
 * Avatar upload response carrying only the new head_img URL, alongside NetBean's code and message.
 */
package com.garvafen.lnrbapp.entity;

/**
 * 上传头像返回的头像地址
 */
public class UserHead extends NetBean {

    private String head_img;

    public String getHead_img() {
        return head_img;
    }
}
