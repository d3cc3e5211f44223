/*
 * Suggestion detail whose fields have no accessors; its content is reached through serialisation
 * such as NetBean.toString.
 */
package com.garvafen.lnrbapp.entity;

/**
 * 意见详情，由页面通过JS接口读取
 */
public class Suggest extends NetBean {

    private String title;
    private String content;
    private String user_name;
    private String create_time;
    private String reply; // 回复内容
}
