/*
 * Response whose Data carries a single int UseStatus.
 */
package com.prirazo.dlpark.bean;

public class ResVoucheruse extends ResBase<ResVoucheruse> {
    public int UseStatus;
}
