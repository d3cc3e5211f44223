/*
 * Column menu entry with an id and a title, both read-only through getters.
 */
package com.garvafen.lnrbapp.entity;

/**
 * 栏目菜单
 */
public class Menu {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
