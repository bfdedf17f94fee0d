/*
 * Wraps one list of posts that starts as an empty ArrayList, so it is only null if a reader sets
 * it to null.
 */
package bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of posts: web_get_user_bbs (the user's posts, or the posts the user replied to) and
 * web_user_collection type 1 (collected posts).
 */
public class JoinBean {
    private List<BbsBean> bbs = new ArrayList<>();

    public List<BbsBean> getBbs() {
        return bbs;
    }

    /** The same row as a post in a user's page. */
    public static class BbsBean extends CardBean.BbsBean {
    }
}
