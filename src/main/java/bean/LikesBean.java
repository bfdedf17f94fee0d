/*
 * Header of a user's page (user, the three counts and g_z) plus one page of rows in bbs_g. Each
 * row has two sets of person fields: to-prefixed ones and plain ones. Which set is filled depends
 * on which list was asked for, and the other set stays at 0 or null. Only a row's g_z has a
 * setter, so that flag can be flipped in place.
 */
package bean;

import java.util.ArrayList;
import java.util.List;

/**
 * web_attention_detail / web_user_fans_detail: a user's page header and a page of the people they
 * follow (to-prefixed fields) or of their fans; g_z is whether the viewer follows that person.
 */
public class LikesBean {
    private int g_z;
    /**
     * Reuses InfoBean for the page owner's name and avatar.
     */
    private InfoBean user;
    private int bbs_num;
    private int bbs_g_num;
    private int bbs_f_num;
    /**
     * Starts empty, so a page with no rows still iterates without a null check.
     */
    private List<BbsGBean> bbs_g = new ArrayList<>();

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

    public List<BbsGBean> getBbs_g() {
        return bbs_g;
    }

    public static class BbsGBean {
        private int g_z;
        private int toconcern_people_id;
        private String toconcern_people;
        private String toavatar;
        private int toguanzhu;
        private int tofengsi;
        private int concern_people_id;
        private String concern_people;
        private String avatar;
        private int guanzhu;
        private int fengsi;

        public int getG_z() {
            return g_z;
        }

        public void setG_z(int g_z) {
            this.g_z = g_z;
        }

        public int getToconcern_people_id() {
            return toconcern_people_id;
        }

        public String getToconcern_people() {
            return toconcern_people;
        }

        public String getToavatar() {
            return toavatar;
        }

        public int getToguanzhu() {
            return toguanzhu;
        }

        public int getTofengsi() {
            return tofengsi;
        }

        public int getConcern_people_id() {
            return concern_people_id;
        }

        public String getConcern_people() {
            return concern_people;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGuanzhu() {
            return guanzhu;
        }

        public int getFengsi() {
            return fengsi;
        }
    }
}
