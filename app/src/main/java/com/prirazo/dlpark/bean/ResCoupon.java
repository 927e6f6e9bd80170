/*
 * Response whose Data holds voucher lists plus three counts and a lastID value.
 */
package com.prirazo.dlpark.bean;

import java.util.List;

public class ResCoupon extends ResBase<ResCoupon> {
    public List<CouponInfo> Items;
    public List<CouponInfo> DiscountData;
    public int AvailableCount;
    public int UsedCount;
    public int DisableCount;
    public int lastID;
}
