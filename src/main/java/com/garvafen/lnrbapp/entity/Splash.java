/*
 * Start-up ad response. info is null when there is no ad; otherwise SplashBean holds the picture,
 * background and link URLs plus stop_time. Because SplashBean is a NetBean, its toString gives
 * JSON that can be handed to another page as a string.
 */
package com.garvafen.lnrbapp.entity;

/**
 * 开机广告数据
 */
public class Splash extends NetBean {

    /**
     * 没有广告时为null
     */
    private SplashBean info;

    public SplashBean getInfo() {
        return info;
    }

    /**
     * 广告内容；继承NetBean的toString返回JSON，StartActivity以此传给SplashActivity
     */
    public static class SplashBean extends NetBean {

        private String pic_url; // 广告图片
        private String bg_url; // 广告背景图片
        private String url; // 点击广告打开的链接
        private long stop_time; // 广告显示的秒数

        public String getPic_url() {
            return pic_url;
        }

        public String getBg_url() {
            return bg_url;
        }

        public String getUrl() {
            return url;
        }

        public long getStop_time() {
            return stop_time;
        }
    }
}
