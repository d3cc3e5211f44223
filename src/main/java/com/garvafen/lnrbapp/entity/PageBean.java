/*
 * Generic paged response built on NetBean. IndexListLoadListener compares its loaded item count
 * with sum_count to decide whether another page exists. It treats a null list as an error.
 */
package com.garvafen.lnrbapp.entity;

import java.util.List;

/**
 * 分页列表数据：list为当前页的数据，count为当前页条数，sum_count为总条数，now_page为当前页码
 */
public class PageBean<E> extends NetBean {

    private int count;
    private int sum_count;
    private int now_page;
    private List<E> list;

    public int getCount() {
        return count;
    }

    public int getSum_count() {
        return sum_count;
    }

    public int getNow_page() {
        return now_page;
    }

    public List<E> getList() {
        return list;
    }
}
