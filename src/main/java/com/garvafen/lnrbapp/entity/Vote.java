/*
 * Vote data with no accessors. VoteOption is a non-static inner class holding each option's id,
 * title and vote count, and the whole object is reached only through serialisation.
 */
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

    public class VoteOption {
        private int id;
        private String title;
        private int num; // 得票数
    }
}
