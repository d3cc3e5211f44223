/*
 * Paged comment response: PageBean supplies the paging fields and the list of CommentItem.
 * CommentItem is a non-static inner class, so each item belongs to an enclosing CommentList
 * instance.
 */
package com.garvafen.lnrbapp.entity;

/**
 * 评论列表数据
 */
public class CommentList extends PageBean<CommentList.CommentItem> {

    public class CommentItem extends ListItem {

        private String nick_name;
        private String head_img; // 评论人头像
        private String content;
        private String create_time;

        public String getNick_name() {
            return nick_name;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
