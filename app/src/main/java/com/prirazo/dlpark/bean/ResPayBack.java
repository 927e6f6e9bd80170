/*
 * Response whose Data holds PayBackInfo Items and a lastID value.
 */
package com.prirazo.dlpark.bean;

import java.util.List;

public class ResPayBack extends ResBase<ResPayBack> {
    public List<PayBackInfo> Items;
    public int lastID;
}
