/*
 * Serializable payment line inside OutTimeInfo.paymentInfos, holding time, way and price strings.
 */
package com.prirazo.dlpark.bean;

import java.io.Serializable;

public class PaymentInfo implements Serializable {
    public String PayTime;
    public String PayWay;
    public String PayPrice;
}
