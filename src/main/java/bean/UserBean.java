/*
 * One field, filled from the user_name key of the answer.
 */
package bean;

/**
 * The user's name as web_info answers it.
 */
public class UserBean {
    private String user_name;

    public String getUser_name() {
        return user_name;
    }
}
