/*
 * Response whose Data is itself a ResAccount carrying a double Amount.
 */
package com.prirazo.dlpark.bean;

public class ResAccount extends ResBase<ResAccount> {
    public double Amount;
}
