/*
 * Response whose Data holds a Count and a list of ParkMapinfo Items.
 */
package com.prirazo.dlpark.bean;

import java.util.List;

public class ResParkSeach extends ResBase<ResParkSeach> {
    public int Count;
    public List<ParkMapinfo> Items;
}
