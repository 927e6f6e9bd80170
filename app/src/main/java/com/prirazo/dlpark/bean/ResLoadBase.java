/*
 * Response adding status and msg strings beside the inherited RetCode and Message.
 */
package com.prirazo.dlpark.bean;

public class ResLoadBase extends ResBase<ResLoadBase> {
    public String status;
    public String msg;
}
