/*
 * Response with status, code and msg, and a lowercase data object holding an ArrearsOrderCode.
 */
package com.prirazo.dlpark.bean;

public class ResHavaArrear extends ResBase<ResHavaArrear> {
    public String status;
    public String code;
    public String msg;
    public ArrearData data;

    public static class ArrearData {
        public String ArrearsOrderCode;
    }
}
