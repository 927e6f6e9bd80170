/*
 * Response whose Data holds the Items list of plate entries.
 */
package com.prirazo.dlpark.bean;

import java.util.List;

public class ResCarno extends ResBase<ResCarno> {
    public List<CarnoInfo> Items;
}
