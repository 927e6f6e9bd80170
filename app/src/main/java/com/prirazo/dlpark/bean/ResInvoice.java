/*
 * Response whose Data holds lowercase items; a JSON "Items" key still fills it because keys match
 * ignoring case.
 */
package com.prirazo.dlpark.bean;

import java.util.List;

public class ResInvoice extends ResBase<ResInvoice> {
    public List<InvoiceInfo> items;
    public int LastId;
}
