/*
 * SMS code request whose imgcode, mobile and imgtype fields become signed parameters through
 * reflection.
 */
package com.zalrezo.mobileanjian.vip.model.request;

public class SMSCodeRequestInfo extends BaseRequestInfo {

	private String ImgCode;

	private String Mobile;
	private int ImgType = 1;

	public SMSCodeRequestInfo(String imgCode, String mobile) {
		ImgCode = imgCode;
		Mobile = mobile;
	}
}
