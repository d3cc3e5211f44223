package com.garvafen.lnrbapp.entity;

import java.util.List;

/**
 * 投票实体类，由页面通过JS接口读取
 */
public class Vote extends NetBean {

    private int vote_code; // 投票活动当前的状态
    private String vote_msg; // 状态明细
    private String title;
    private String content;
    private int max_select; // 最多可选项数
    private List<VoteOption> option_list; // 投票选项

    public int getVote_code() {
        return vote_code;
    }

    public void setVote_code(int vote_code) {
        this.vote_code = vote_code;
    }

    public String getVote_msg() {
        return vote_msg;
    }

    public void setVote_msg(String vote_msg) {
        this.vote_msg = vote_msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMax_select() {
        return max_select;
    }

    public void setMax_select(int max_select) {
        this.max_select = max_select;
    }

    public List<VoteOption> getOption_list() {
        return option_list;
    }

    public void setOption_list(List<VoteOption> option_list) {
        this.option_list = option_list;
    }

    public class VoteOption {
        private int id;
        private String title;
        private int num; // 得票数

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
