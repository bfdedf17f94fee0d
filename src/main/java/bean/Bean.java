/*
 * Has the same reply shape as BaseBean but with an int status, for answers whose status arrives as
 * a number.
 */
package bean;

/**
 * A plain answer read with a numeric status (1 for done) and a message.
 */
public class Bean {
    private int status;
    private String msg;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
}
