/*
 * Only url is read; any other keys in the answer are ignored when it is parsed.
 */
package bean;

/**
 * web_add_order: url holds the number of the order to pay.
 */
public class ZhiFuBaoBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
