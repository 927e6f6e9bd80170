/*
 * One entry of ResCarno.Items: a CarNo plate string and an int Bind.
 */
package com.prirazo.dlpark.bean;

public class CarnoInfo {
    public String CarNo;
    public int Bind;
}
