// Stand-in for the WeChat SDK (com.tencent.mm.sdk) with only the members the app calls; billing is not rebuilt.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
