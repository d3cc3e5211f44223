/*
 * Defines one page of prize entries as a PageBean of AwardItem, with each entry carrying four
 * strings: name, code, creation time and stop time.
 */
package com.garvafen.lnrbapp.entity;

/**
 * 我的奖品列表数据
 */
public class AwardList extends PageBean<AwardList.AwardItem> {

    /**
     * Non-static inner class, so each AwardItem needs an enclosing AwardList instance; its fields
     * are kept as delivered, with times as unparsed strings.
     */
    public class AwardItem extends ListItem {

        private String award_name;
        private String create_time;
        private String award_code;
        private String award_stop_time;

        public String getAward_name() {
            return award_name;
        }

        public void setAward_name(String award_name) {
            this.award_name = award_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAward_code() {
            return award_code;
        }

        public void setAward_code(String award_code) {
            this.award_code = award_code;
        }

        public String getAward_stop_time() {
            return award_stop_time;
        }

        public void setAward_stop_time(String award_stop_time) {
            this.award_stop_time = award_stop_time;
        }
    }

}
