/*
 * Response whose Data holds the invoice records shown on the history screen.
 */
package com.prirazo.dlpark.bean;

import java.util.List;

public class ResInvoiceQuery extends ResBase<ResInvoiceQuery> {
    public List<InvoiceQueryInfo> Items;
}
