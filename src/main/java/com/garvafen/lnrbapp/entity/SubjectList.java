/*
 * Paged response for the subject list. Each SubjectListItem carries a title, cover, summary and
 * create time through read-only getters, and its id comes from ListItem. SubjectListAdapter shows
 * create_time as the date.
 */
package com.garvafen.lnrbapp.entity;

/**
 * 专题列表数据
 */
public class SubjectList extends PageBean<SubjectList.SubjectListItem> {

    public class SubjectListItem extends ListItem {

        private String title;
        private String cover_img;
        private String summary;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getSummary() {
            return summary;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
