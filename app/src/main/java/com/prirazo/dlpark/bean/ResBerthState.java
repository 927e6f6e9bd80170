/*
 * Response with a lowercase data object. OkHttpClient.findKey stops a JSON "data" key from also
 * filling the inherited Data.
 */
package com.prirazo.dlpark.bean;

public class ResBerthState extends ResBase<ResBerthState> {
    public String status;
    public String msg;
    public BerthData data;

    public static class BerthData {
        public int pricingStrategyId;
        public String sectionName;
        public String pricingStrategyName;
    }
}
