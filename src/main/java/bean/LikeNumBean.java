/*
 * Three counts read by getters; each stays 0 when not filled, so 0 can mean either none or not
 * set.
 */
package bean;

/**
 * web_user_bbs_num: the signed-in user's post, follow and fan counts.
 */
public class LikeNumBean {
    private int bbs_num;
    private int bbs_g_num;
    private int bbs_f_num;

    public int getBbs_num() {
        return bbs_num;
    }

    public int getBbs_g_num() {
        return bbs_g_num;
    }

    public int getBbs_f_num() {
        return bbs_f_num;
    }
}
