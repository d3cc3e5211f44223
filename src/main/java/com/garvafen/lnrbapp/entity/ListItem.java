/*
 * Base for list rows; it gives every item an id with a getter and no setter.
 */
package com.garvafen.lnrbapp.entity;

/**
 * 列表项的基类
 */
public class ListItem {

    private int id;

    public int getId() {
        return id;
    }
}
