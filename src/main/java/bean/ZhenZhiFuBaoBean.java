/*
 * The whole order string sits in data, and the bean has no other fields.
 */
package bean;

/**
 * web_app_order_pay: the signed order string handed to Alipay.
 */
public class ZhenZhiFuBaoBean {
    private String data;

    public String getData() {
        return data;
    }
}
