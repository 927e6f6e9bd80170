/*
 * Serializable car-park entry from ResParkSeach.Items. BaseActivity also writes these entries to
 * its search-history file and reads them back. Identity rests on ParkCode alone.
 */
package com.prirazo.dlpark.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ParkMapinfo implements Serializable {
    /**
     * Static, so it is not serialized with an entry, and OkHttpClient.parse skips it because that
     * method skips static and non-public fields; every caller shares this one list.
     */
    private static ArrayList<ParkMapinfo> gParkMapinfos = new ArrayList<>();

    public String ParkCode;
    public String ParkingName;
    public String Address;
    public int TotalBerth;
    public int FreeBerth;
    public String PriceDesc;

    public static ArrayList<ParkMapinfo> sharedParkMapinfos() {
        return gParkMapinfos;
    }

    /**
     * Two entries with the same ParkCode are equal even when their other fields differ, and two
     * null codes are equal. hashCode uses the same code, so hashed collections and list lookups
     * agree.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParkMapinfo)) {
            return false;
        }
        String code = ((ParkMapinfo) o).ParkCode;
        return ParkCode == null ? code == null : ParkCode.equals(code);
    }

    @Override
    public int hashCode() {
        return ParkCode == null ? 0 : ParkCode.hashCode();
    }
}
