/*
 * One arrears entry in ResPayBack.Items, carrying both an arrears order code and a bargain order
 * code.
 */
package com.prirazo.dlpark.bean;

public class PayBackInfo {
    public String ArrearsOrderCode;
    public String BargainOrderCode;
    public String SectionName;
    public String BerthCode;
    public String PlateNumber;
    public String StartParkingTime;
    public int ParkDuration;
    public String ArrearsPrice;
}
