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

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
