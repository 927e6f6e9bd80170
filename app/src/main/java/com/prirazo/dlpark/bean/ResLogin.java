/*
 * Response whose Data carries MobilePhone, AccessToken, PayPswState and ImageUrl.
 */
package com.prirazo.dlpark.bean;

public class ResLogin extends ResBase<ResLogin> {
    public String MobilePhone;
    public String AccessToken;
    public int PayPswState;
    public String ImageUrl;
}
