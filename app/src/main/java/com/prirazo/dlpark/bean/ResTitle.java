/*
 * Response whose Data holds the list of TitleInfo Items.
 */
package com.prirazo.dlpark.bean;

import java.util.List;

public class ResTitle extends ResBase<ResTitle> {
    public List<TitleInfo> Items;
}
