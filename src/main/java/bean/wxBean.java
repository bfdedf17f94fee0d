/*
 * Holds the WeChat pay request fields exactly as they are parsed from the answer.
 */
package bean;

import com.google.gson.annotations.SerializedName;

/**
 * web_app_wx_order_pay: the fields of a WeChat pay request.
 */
public class wxBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * Kept as a long, so a number beyond int range still parses.
     */
    private long timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
