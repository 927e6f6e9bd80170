/*
 * Response with a lowercase data object holding one double price, kept apart from the inherited
 * Data.
 */
package com.prirazo.dlpark.bean;

public class ResParkPrice extends ResBase<ResParkPrice> {
    public PriceData data;

    public static class PriceData {
        public double price;
    }
}
