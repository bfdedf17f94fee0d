/*
 * Keeps only the reply's message; no status field is read.
 */
package bean;

/**
 * The answer to a verification code request.
 */
public class CodeBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
