/*
 * Everything a post's detail screen reads from one answer: the post itself (BbsBean), the share
 * fields, the page address and a first batch of replies (BbsReplyBean). BbsReplyBean also stands
 * alone for a single reply. After reading, only its counters zan, commentlikeds and replynum can
 * change, so a reply row can be updated in place.
 */
package bean;

import java.util.List;

/**
 * web_forumdetail: the post, the address of its page (data), what sharing sends, and a batch of
 * replies (newest first). A new reply's answer is also read as a BbsReplyBean.
 */
public class ForumDetailBean {
    /**
     * Public with no getter, unlike every other field here, so callers read it directly.
     */
    public String data;
    private String share;
    private String share_abstract;
    private String share_img;
    private String share_title;
    private BbsBean bbs;
    /**
     * Has no initializer, so it stays null rather than empty until filled.
     */
    private List<BbsReplyBean> bbs_reply;

    public String getShare() { return share; }
    public String getShare_abstract() { return share_abstract; }
    public String getShare_img() { return share_img; }
    public String getShare_title() { return share_title; }
    public BbsBean getBbs() { return bbs; }
    public List<BbsReplyBean> getBbs_reply() { return bbs_reply; }

    /**
     * The post; its counters have no setters, unlike the reply counters below.
     */
    public static class BbsBean {
        private List<String> image;
        private int cang;
        private int commentlikeds;
        private int zan;
        private String title;
        private String useravatar;
        private int number;
        private int user_id;

        public List<String> getImage() { return image; }
        public int getCang() { return cang; }
        public int getCommentlikeds() { return commentlikeds; }
        public int getZan() { return zan; }
        public String getTitle() { return title; }
        public String getUseravatar() { return useravatar; }
        public int getNumber() { return number; }
        public int getUser_id() { return user_id; }
    }

    /**
     * One reply row. Setters for zan, commentlikeds and replynum let a shown reply reflect a
     * change without rebuilding the list.
     */
    public static class BbsReplyBean {
        private int id;
        private int user_id;
        private String user;
        private String useravatar;
        private String time;
        private String content;
        private int zan;
        private int commentlikeds;
        private int replynum;

        public int getId() { return id; }
        public int getUser_id() { return user_id; }
        public String getUser() { return user; }
        public String getUseravatar() { return useravatar; }
        public String getTime() { return time; }
        public String getContent() { return content; }
        public int getZan() { return zan; }
        public void setZan(int zan) { this.zan = zan; }
        public int getCommentlikeds() { return commentlikeds; }
        public void setCommentlikeds(int commentlikeds) { this.commentlikeds = commentlikeds; }
        public int getReplynum() { return replynum; }
        public void setReplynum(int replynum) { this.replynum = replynum; }
    }
}
