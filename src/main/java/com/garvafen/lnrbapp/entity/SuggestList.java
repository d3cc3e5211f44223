/*
 * Paged suggestion list. Each SuggestItem has a title, the submitter's name and a create time
 * through getters, and takes its id from ListItem.
 */
package com.garvafen.lnrbapp.entity;

/**
 * 意见列表数据
 */
public class SuggestList extends PageBean<SuggestList.SuggestItem> {

    public class SuggestItem extends ListItem {

        private String title;
        private String user_name; // 提意见人
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
