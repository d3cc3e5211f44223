/*
 * Activity status response; status has a setter, so it can be changed locally before the info is
 * passed on, while url is read-only.
 */
package com.garvafen.lnrbapp.entity;

/**
 * 活动状态：status为1表示已参加；url为活动链接
 */
public class UberInfo extends NetBean {

    private int status;
    private String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }
}
