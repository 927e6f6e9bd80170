/*
 * Response carrying MinUnit and a lowercase data ParkStateInfo; BaseActivity.setOrderState reads
 * both.
 */
package com.prirazo.dlpark.bean;

public class ResParkState extends ResBase<ResParkState> {
    public String status;
    public String msg;
    public int MinUnit;
    public ParkStateInfo data;
}
