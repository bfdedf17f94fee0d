/*
 * Two nullable strings read by getters; callers decide how a null name or avatar is shown.
 */
package bean;

/**
 * web_info: the signed-in user's name (null when logged out) and avatar (null for the default).
 */
public class InfoBean {
    private String user_name;
    private String avatar;

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
