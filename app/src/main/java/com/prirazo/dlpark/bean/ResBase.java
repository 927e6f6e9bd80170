/*
 * Common response envelope; each subclass passes itself as T, so Data parses as that same
 * subclass.
 */
package com.prirazo.dlpark.bean;

public class ResBase<T> {
    public int RetCode;
    public String Message;
    public T Data;
}
