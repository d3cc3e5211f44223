/*
 * Serializable share value holding a title, an image and a url. All three are set only in the
 * constructor and read through getters.
 */
package com.garvafen.lnrbapp.entity;

import java.io.Serializable;

/**
 * 分享信息：标题、图标、链接
 */
public class ShareInfo implements Serializable {

    private String title;
    private String image;
    private String url;

    public ShareInfo(String title, String image, String url) {
        this.title = title;
        this.image = image;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
