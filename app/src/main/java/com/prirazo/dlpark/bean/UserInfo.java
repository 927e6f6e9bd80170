/*
 * Holds the signed-in user's session and parking state in one lazily created shared instance, and
 * mirrors part of it to preferences through PrefUtils. buildLoginInfo fills the login fields on
 * that instance, and isSignIned treats a non-null AccessToken as signed in. saveAccountInfo writes
 * the account, city, position, unit and apply-type fields. getAccountInfo reads them back with
 * defaults. clearAll drops the login fields from memory and from preferences.
 */
package com.prirazo.dlpark.bean;

import com.amap.api.services.core.LatLonPoint;
import com.prirazo.dlpark.ui.MainnewActivity;
import com.prirazo.dlpark.util.PrefUtils;

import java.util.Date;

public class UserInfo {
	private static UserInfo gUserInfo = null;

	public String  		mobilenumber;
	public String  		ordercode;
	public String  		AccessToken;
	public String  		Auth;			// Image
	public int			minUnit=30;
	public int			firstMinTime=60;

	public long  		expireTime;			// 时间戳
	public Date 		expireDate;			// 失效时间
	public String  		selcarno;   		// 选择的车牌好
	public int     		paytype;
	public String  		str_parktimelong;   //停车时长
	public double       PayPrice;            //支付金额
	public double       FreePrice;           //减免金额
	public String       usrcity;            //用户当前选择城市
	public String       citycode;
	public LatLonPoint  usrpoint;      //用户当前坐标
	public int       	timeNum;
	public String 		PlateNumber;
	public int       	paystate=1;
	public int       	PayPswState;
	public Boolean      isParkOrder=false;
	public int       	applytype=3;
	public int       	IsBespeak=1;
	public double       balance =0.0;
	/** 设备的唯一标识码 */
	public String device_token;

	/**
	 * 生成单例对象
	 */
	public static UserInfo sharedUserInfo() {
		// Created on the first call; gUserInfo is only ever assigned this same instance
		// afterwards, so every caller reads and writes the same fields.
		if (gUserInfo == null) {
			gUserInfo = new UserInfo();
		}
		return gUserInfo;
	}

	public static UserInfo buildLoginInfo(String mobilenumber,
										  String AccessToken, int PayPswState, String ImageUrl) {
		gUserInfo = sharedUserInfo();
		gUserInfo.mobilenumber = mobilenumber;
		gUserInfo.AccessToken = AccessToken;
		gUserInfo.PayPswState = PayPswState;
		gUserInfo.Auth = ImageUrl;
		return gUserInfo;
	}

	public static boolean isSignIned() {
		return sharedUserInfo().AccessToken != null;
	}

	public void updateExpireTime(long expire) {
		// Stores expiry as whole seconds: current milliseconds divided by 1000, plus expire
		// seconds. For example, 5,500 ms now and expire 60 gives 5 + 60 = 65, and expireDate turns
		// that back into 65,000 ms.
		expireTime = (new Date()).getTime() / 1000 + expire;
		expireDate = new Date(1000 * expireTime);
	}

	public static void clearAll() {
		// Only the login fields are nulled in memory; selcarno and Auth are removed from
		// preferences but keep their values on the instance.
		gUserInfo.mobilenumber = null;
		gUserInfo.AccessToken = null;
		PrefUtils.removeString("mobilenumber");
		PrefUtils.removeString("AccessToken");
		PrefUtils.removeString("selcarno");
		PrefUtils.removeString("ImageUrl");
		MainnewActivity.resCarno=null;
	}

	public void saveAccountInfo() {
		PrefUtils.putString("mobilenumber", mobilenumber);
		PrefUtils.putString("AccessToken", AccessToken);
		PrefUtils.putInt("PayPswState", PayPswState);
		PrefUtils.putString("selcarno", selcarno);
		PrefUtils.putString("usrcity", usrcity);
		PrefUtils.putString("citycode",citycode);
		PrefUtils.putString("ImageUrl",Auth);
		// Coordinates are narrowed to float to fit putFloat, so a reload through getAccountInfo
		// gives back float precision only.
		PrefUtils.putFloat("usrlat", (float) usrpoint.getLatitude());
		PrefUtils.putFloat("usrlng", (float) usrpoint.getLongitude());
		PrefUtils.putInt("minUnit", minUnit);
		PrefUtils.putInt("applytype",applytype);
	}

	public void getAccountInfo() {
		String mobilenumber = PrefUtils.getString("mobilenumber", null);
		String AccessToken = PrefUtils.getString("AccessToken", null);
		int PayPswState = PrefUtils.getInt("PayPswState", 0);
		String Auth = PrefUtils.getString("ImageUrl",null);
		// An empty string, not null, is the default selected plate.
		gUserInfo.selcarno = PrefUtils.getString("selcarno", "");
		// buildLoginInfo works on the same shared instance, so the values read above land on it.
		buildLoginInfo(mobilenumber, AccessToken, PayPswState,Auth);
		// With nothing saved, the point becomes 0,0 and the city falls back to 深圳.
		double lat = PrefUtils.getFloat("usrlat", 0.0f);
		double lng = PrefUtils.getFloat("usrlng", 0.0f);
		gUserInfo.usrpoint = new LatLonPoint(lat, lng);
		gUserInfo.usrcity = PrefUtils.getString("usrcity","深圳");
		gUserInfo.citycode = PrefUtils.getString("citycode",null);
		gUserInfo.minUnit = PrefUtils.getInt("minUnit",30);
		gUserInfo.applytype = PrefUtils.getInt("applytype",3);
	}
}
