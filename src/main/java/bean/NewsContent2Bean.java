/*
 * Two lists of comments with different shapes. data holds flat rows. Each hot entry splits a
 * comment between its own fields (user, user_id, zan) and a nested NewsBean holding the id,
 * avatar, time, text and the other counts. A comment's zan therefore lives on HotBean for a hot
 * row but on DataBean for a plain row, and code updating counts must change the right object.
 */
package bean;

import java.util.List;

/**
 * news_comments: the hot comments and a page of all comments (newest first). A new comment's
 * answer is also read as a DataBean.
 */
public class NewsContent2Bean {
    private List<HotBean> hot;
    private List<DataBean> data;

    public List<HotBean> getHot() { return hot; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private int user_id;
        private String user;
        private String avatar;
        private String add_time;
        private String content;
        private int commentlikeds;
        private int zan;
        /**
         * Has a setter, like zan and commentlikeds, so the count shown can change in place.
         */
        private int reply;

        public int getId() { return id; }
        public int getUser_id() { return user_id; }
        public String getUser() { return user; }
        public String getAvatar() { return avatar; }
        public String getAdd_time() { return add_time; }
        public String getContent() { return content; }
        public int getCommentlikeds() { return commentlikeds; }
        public void setCommentlikeds(int commentlikeds) { this.commentlikeds = commentlikeds; }
        public int getZan() { return zan; }
        public void setZan(int zan) { this.zan = zan; }
        public int getReply() { return reply; }
        public void setReply(int reply) { this.reply = reply; }
    }

    public static class HotBean {
        private NewsBean news;
        private String user;
        private int user_id;
        private int zan;

        public NewsBean getNews() { return news; }
        public String getUser() { return user; }
        public int getUser_id() { return user_id; }
        public int getZan() { return zan; }
        public void setZan(int zan) { this.zan = zan; }

        /**
         * Carries the hot comment's id and its commentlikeds and reply counts; zan is not here but
         * on the enclosing HotBean.
         */
        public static class NewsBean {
            private int id;
            private String avatar;
            private String add_time;
            private String content;
            private int commentlikeds;
            private int reply;

            public int getId() { return id; }
            public String getAvatar() { return avatar; }
            public String getAdd_time() { return add_time; }
            public String getContent() { return content; }
            public int getCommentlikeds() { return commentlikeds; }
            public void setCommentlikeds(int commentlikeds) { this.commentlikeds = commentlikeds; }
            public int getReply() { return reply; }
            public void setReply(int reply) { this.reply = reply; }
        }
    }
}
