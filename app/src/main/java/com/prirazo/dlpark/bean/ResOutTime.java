/*
 * Response whose Data holds arrears Items with Count and totalCount.
 */
package com.prirazo.dlpark.bean;

import java.util.List;

public class ResOutTime extends ResBase<ResOutTime> {
    public List<OutTimeInfo> Items;
    public int Count;
    public int totalCount;
}
