/*
 * Serializable invoice record from ResInvoiceQuery.Items; EInvoiceHistoryActivity passes it whole
 * as an Intent extra, which needs Serializable.
 */
package com.prirazo.dlpark.bean;

import java.io.Serializable;

public class InvoiceQueryInfo implements Serializable {
    public String EInvoiceCode;
    public int OrderStatus;
    public String EMail;
    public String TitleName;
    public int TitleType;
    public String TaxpayerNumber;
    public String InvoicePrice;
    public String Applytime;
}
