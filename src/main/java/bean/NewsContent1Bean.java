/*
 * The article page as a whole: data holds its page address, the share fields say what is sent when
 * shared, the three counts are article totals, and commentlist previews comments. Everything is
 * read-only, with counts reading 0 and strings null when not filled.
 */
package bean;

import java.util.List;

/**
 * news_detail: the article's page address, counts, share fields and its two latest comments.
 */
public class NewsContent1Bean {
    private String data;
    /**
     * These rows have no id, unlike NewsContent2Bean.DataBean, so they cannot be matched to full
     * comment rows by id.
     */
    private List<CommentlistBean> commentlist;
    private String share;
    private String share_abstract;
    private String share_img;
    private String share_title;
    private int comment;
    private int likeds;
    private int zan;

    public String getData() { return data; }
    public List<CommentlistBean> getCommentlist() { return commentlist; }
    public String getShare() { return share; }
    public String getShare_abstract() { return share_abstract; }
    public String getShare_img() { return share_img; }
    public String getShare_title() { return share_title; }
    public int getComment() { return comment; }
    public int getLikeds() { return likeds; }
    public int getZan() { return zan; }

    public static class CommentlistBean {
        private String content;
        private String user;
        private String add_time;
        private int commentlikeds;
        private String avatar;
        private int user_id;

        public String getContent() { return content; }
        public String getUser() { return user; }
        public String getAdd_time() { return add_time; }
        public int getCommentlikeds() { return commentlikeds; }
        public String getAvatar() { return avatar; }
        public int getUser_id() { return user_id; }
    }
}
