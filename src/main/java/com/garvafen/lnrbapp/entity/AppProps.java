/*
 * Serializable settings holder with a font size that starts at 18 and a device token that stays
 * null until setDeviceToken is called.
 */
package com.garvafen.lnrbapp.entity;

import java.io.Serializable;

public class AppProps implements Serializable {

    private int fontsize=18;
    private String deviceToken=null;

    public int getFontsize() {
        return fontsize;
    }

    public void setFontsize(int fontsize) {
        this.fontsize = fontsize;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String token) {
        deviceToken=token;
    }
}
