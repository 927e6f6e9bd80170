/*
 * Response whose result object holds two nested payloads: WxResponse request parameters and
 * AliResponse content.
 */
package com.prirazo.dlpark.bean;

public class ResRecharge extends ResBase<ResRecharge> {
    public Result result;

    public static class Result {
        public WxPay WxResponse;
        public AliPay AliResponse;
    }

    public static class WxPay {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * Capitalised because package is a Java keyword; findKey still matches a lowercase JSON
         * key by ignoring case.
         */
        public String Package;
        public String noncestr;
        public String timestamp;
        public String sign;
    }

    public static class AliPay {
        public String Content;
    }
}
