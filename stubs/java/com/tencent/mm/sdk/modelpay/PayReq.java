// Stand-in for the WeChat pay request (not served): the signed order fields handed to the WeChat client.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
