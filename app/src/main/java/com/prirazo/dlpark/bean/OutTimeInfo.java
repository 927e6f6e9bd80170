/*
 * Serializable arrears entry from ResOutTime.Items with its payments as a nested list.
 * OkHttpClient.parse fills paymentInfos from a key that matches that name, ignoring case, and
 * turns each element into a PaymentInfo.
 */
package com.prirazo.dlpark.bean;

import java.io.Serializable;
import java.util.List;

public class OutTimeInfo implements Serializable {
    public String ArrearsOrderCode;
    public String SectionName;
    public String AreaName;
    public String BerthCode;
    public String StartParkingTime;
    public String EndParkingTime;
    public String ArrearsPrice;
    public String PaiedPrice;
    public int ParkDuration;
    public int FineStatus;
    public List<PaymentInfo> paymentInfos;
    public boolean isShowdetail;
    public boolean isSelect;
}
