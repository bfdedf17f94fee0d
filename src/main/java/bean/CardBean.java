/*
 * Maps a user's profile answer: g_z, the user's info as an InfoBean, three post counters and one
 * page of posts as BbsBean entries. Each post carries id, title, content, time and forum as the
 * server sends them.
 */
package bean;

import java.util.ArrayList;
import java.util.List;

/**
 * web_user_bbs_detail: a user's page (follow state, name, avatar, counts) and a page of their posts.
 */
public class CardBean {
    private int g_z;
    private InfoBean user;
    /**
     * The counters are ints and read as 0 when absent.
     */
    private int bbs_num;
    private int bbs_g_num;
    private int bbs_f_num;
    /**
     * Starts as an empty list, so a bean whose posts were never set returns an empty list from
     * getBbs rather than null.
     */
    private List<BbsBean> bbs = new ArrayList<>();

    public int getG_z() {
        return g_z;
    }

    public InfoBean getUser() {
        return user;
    }

    public int getBbs_num() {
        return bbs_num;
    }

    public int getBbs_g_num() {
        return bbs_g_num;
    }

    public int getBbs_f_num() {
        return bbs_f_num;
    }

    public List<BbsBean> getBbs() {
        return bbs;
    }

    public static class BbsBean {
        private int id;
        private String title;
        private String content;
        private String time;
        private String forum;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getForum() {
            return forum;
        }
    }
}
