/*
 * A comment (CommentBean) and its replies (DataBean), parallel to ForumDetailMoreBean but for
 * news. The avatar field is avatar on the comment and useravatar on a reply, so one reader cannot
 * serve both types for that field. Only a reply's commentlikeds and zan have setters; the comment
 * itself stays as read.
 */
package bean;

import java.util.List;

/**
 * news_reply: one comment and a page of its replies (newest first). A new reply's answer is also
 * read as a DataBean.
 */
public class NewContent3Bean {
    private CommentBean comment;
    private List<DataBean> data;

    public CommentBean getComment() { return comment; }
    public List<DataBean> getData() { return data; }

    /**
     * No setters, so the counts shown for the comment come straight from the answer.
     */
    public static class CommentBean {
        private int id;
        private int user_id;
        private String user;
        private String avatar;
        private String add_time;
        private String content;
        private int commentlikeds;
        private int zan;

        public int getId() { return id; }
        public int getUser_id() { return user_id; }
        public String getUser() { return user; }
        public String getAvatar() { return avatar; }
        public String getAdd_time() { return add_time; }
        public String getContent() { return content; }
        public int getCommentlikeds() { return commentlikeds; }
        public int getZan() { return zan; }
    }

    public static class DataBean {
        private int id;
        private int user_id;
        private String user;
        private String useravatar;
        /**
         * A second name beside user, kept as a string; nothing here combines the two.
         */
        private String users;
        private String add_time;
        private String content;
        private int commentlikeds;
        private int zan;

        public int getId() { return id; }
        public int getUser_id() { return user_id; }
        public String getUser() { return user; }
        public String getUseravatar() { return useravatar; }
        public String getUsers() { return users; }
        public String getAdd_time() { return add_time; }
        public String getContent() { return content; }
        public int getCommentlikeds() { return commentlikeds; }
        public void setCommentlikeds(int commentlikeds) { this.commentlikeds = commentlikeds; }
        public int getZan() { return zan; }
        public void setZan(int zan) { this.zan = zan; }
    }
}
