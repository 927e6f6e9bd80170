/*
 * Voucher entry listed in ResCoupon.Items and DiscountData. OkHttpClient.parse fills each public
 * field from a matching JSON key, and any field whose key is absent, such as isShowdetail, keeps
 * its default false or zero.
 */
package com.prirazo.dlpark.bean;

public class CouponInfo {
    public int VoucherId;
    public int VPNMId;
    public String Amount;
    public String VPMoney;
    public String FSMoney;
    public String EffTime;
    public String FailureTime;
    public String AvailableTimeStart;
    public String AvailableTimeEnd;
    public String ParkingNames;
    public int UseType;
    public int PaymentType;
    public int IsPDA;
    public int AppeType;
    public int type;
    public boolean isShowdetail;
}
