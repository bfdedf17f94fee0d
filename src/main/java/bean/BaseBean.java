/*
 * Status is kept as a String, unlike Bean's int, so it is compared as text; token may be null in
 * replies that do not carry one.
 */
package bean;

/**
 * The server's plain answer: status "1" for done, a message, and a token after a sign-in.
 */
public class BaseBean {
    private String status;
    private String msg;
    private String token;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
