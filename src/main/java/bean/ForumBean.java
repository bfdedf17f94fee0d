/*
 * Pages of forum posts, each a DataBean, plus one board-level flag cang held as a string. Inside a
 * post, cang is an int, so the two must not be mixed. Only the per-post counts have setters, which
 * lets those counts change in place after the bean is read while everything else stays as
 * received.
 */
package bean;

import java.util.List;

/**
 * web_get_forum: a page of posts, and for a board whether the user collected it ("1"/"0").
 * CarOrderActivity keeps an unused DataBean field of this type.
 */
public class ForumBean {
    /**
     * Has no initializer, so it is null until filled.
     */
    private List<DataBean> data;
    private String cang;

    public List<DataBean> getData() { return data; }
    public String getCang() { return cang; }

    public static class DataBean {
        private int id;
        private int user_id;
        private String title;
        private String useravatar;
        private String topic;
        private int cang;
        private int zan;
        private String user;
        private String time;
        private String content;
        private int commentlikeds;
        private int number;
        private String forum;
        /**
         * The post's image addresses; null unless filled, since nothing defaults it to an empty
         * list.
         */
        private List<String> image;

        public int getId() { return id; }
        public int getUser_id() { return user_id; }
        public String getTitle() { return title; }
        public String getUseravatar() { return useravatar; }
        public String getTopic() { return topic; }
        public int getCang() { return cang; }
        public void setCang(int cang) { this.cang = cang; }
        public int getZan() { return zan; }
        public void setZan(int zan) { this.zan = zan; }
        public String getUser() { return user; }
        public String getTime() { return time; }
        public String getContent() { return content; }
        public int getCommentlikeds() { return commentlikeds; }
        public void setCommentlikeds(int commentlikeds) { this.commentlikeds = commentlikeds; }
        public int getNumber() { return number; }
        public void setNumber(int number) { this.number = number; }
        public String getForum() { return forum; }
        public List<String> getImage() { return image; }
    }
}
