/*
 * Response whose Data holds a Count and the order Items list.
 */
package com.prirazo.dlpark.bean;

import java.util.List;

public class ResOrderRecord extends ResBase<ResOrderRecord> {
    public int Count;
    public List<OrderRecordinfo> Items;
}
