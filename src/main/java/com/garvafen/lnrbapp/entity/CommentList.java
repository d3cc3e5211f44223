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

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
