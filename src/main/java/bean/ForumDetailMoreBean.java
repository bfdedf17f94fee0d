/*
 * Same shape as ForumDetailBean, one level deeper: a reply (InvitationBean) with its own thread of
 * replies (DataBean). The invitation is read-only. A DataBean's zan and commentlikeds have
 * setters, so a listed row can change in place, and a newly sent reply is read into the same
 * DataBean type so it fits straight into that list.
 */
package bean;

import java.util.List;

/**
 * web_bbs_get_reply: one reply to a post (the invitation) and a batch of the replies to it (newest
 * first). A new reply's answer is also read as a DataBean.
 */
public class ForumDetailMoreBean {
    private InvitationBean invitation;
    private List<DataBean> data;

    public InvitationBean getInvitation() { return invitation; }
    public List<DataBean> getData() { return data; }

    public static class InvitationBean {
        private int id;
        /**
         * Id of the post this reply belongs to, distinct from the reply's own id.
         */
        private int bbs_id;
        private int user_id;
        private String user;
        private String useravatar;
        private String time;
        private String content;
        private int zan;
        private int commentlikeds;

        public int getId() { return id; }
        public int getBbs_id() { return bbs_id; }
        public int getUser_id() { return user_id; }
        public String getUser() { return user; }
        public String getUseravatar() { return useravatar; }
        public String getTime() { return time; }
        public String getContent() { return content; }
        public int getZan() { return zan; }
        public int getCommentlikeds() { return commentlikeds; }
    }

    public static class DataBean {
        private int id;
        private int user_id;
        private String user;
        /**
         * A second name field beside user; both are kept as received strings, and nothing here
         * combines them.
         */
        private String users;
        private String useravatar;
        private String time;
        private String content;
        private int zan;
        private int commentlikeds;
        /**
         * Read-only here, unlike the replynum of ForumDetailBean.BbsReplyBean.
         */
        private int replynum;

        public int getId() { return id; }
        public int getUser_id() { return user_id; }
        public String getUser() { return user; }
        public String getUsers() { return users; }
        public String getUseravatar() { return useravatar; }
        public String getTime() { return time; }
        public String getContent() { return content; }
        public int getZan() { return zan; }
        public void setZan(int zan) { this.zan = zan; }
        public int getCommentlikeds() { return commentlikeds; }
        public void setCommentlikeds(int commentlikeds) { this.commentlikeds = commentlikeds; }
        public int getReplynum() { return replynum; }
    }
}
