/*
 * One parking order from ResOrderRecord.Items. EInvoiceDetailOrderActivity shows ParkingName,
 * PlateNumber, StartParkingTime and ActualPrice, formatting that price string with
 * MathsUtil.formatMoneyData. All prices are strings except RefundPrice, which is a double.
 */
package com.prirazo.dlpark.bean;

public class OrderRecordinfo {
    public String OrderCode;
    public int BargainOrderType;
    public int PayStatus;
    public String ParkingName;
    public String PlateNumber;
    public String BerthCode;
    public String StartParkingTime;
    public String BerthStartParkingTime;
    public String BerthEndParkingTime;
    public String ApplyInTime;
    public int ActualDuration;
    public int Parktime;
    public int ApplyDuration;
    public String ActualPrice;
    public String PayPrice;
    public double RefundPrice;
}
