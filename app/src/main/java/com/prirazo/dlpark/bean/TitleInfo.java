/*
 * One invoice title entry from ResTitle.Items: name, type, taxpayer number, and address, bank
 * account and phone strings.
 */
package com.prirazo.dlpark.bean;

public class TitleInfo {
    public int TitleId;
    public String TitleName;
    public int TitleType;
    public String TaxpayerNumber;
    public String BusinessAddress;
    public String BankAccount;
    public String PhoneNumber;
}
