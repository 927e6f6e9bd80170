/*
 * Serializable current-parking state delivered as ResParkState.data. BaseActivity.setOrderState
 * reads OrderType and compares StartParkingTime as text against the end of today.
 */
package com.prirazo.dlpark.bean;

import java.io.Serializable;

public class ParkStateInfo implements Serializable {
    public int IsArrears;
    public int OrderType;
    public String OrderCode;
    public String BargainOrderCode;
    public String PlateNumber;
    public String BerthCode;
    public String SectionName;
    public String ParkingName;
    public String StartParkingTime;
    public int ParkDuration;
    public int RemainTime;
    public int UseStatus;
    public String Price;
    public double DiscountCharge;
}
