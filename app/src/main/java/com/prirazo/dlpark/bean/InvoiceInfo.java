/*
 * Serializable order row listed in ResInvoice.items; isSelect stays false unless the JSON carries
 * a matching key.
 */
package com.prirazo.dlpark.bean;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {
    public String bargainordercode;
    public String parkingname;
    public String berthcode;
    public String startparkingtime;
    public double ActualPrice;
    public double DiscountCharge;
    public boolean isSelect;
}
