/*
 * Holds the details of one installed app and builds a pinyin sort key whenever the name is set, so
 * that lists of these objects can be sorted through compareTo. Until setAppName runs, the key is
 * the empty string. Every unnamed item therefore ties with the others and sorts ahead of any named
 * item. Two static helpers sit beside the instance data: one tests the system-app flag and the
 * other turns a byte count into megabytes.
 */
package com.zalrezo.mobileanjian.vip.activity.find.model.bean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.vip.utils.AppUtil;
import com.zalrezo.mobileanjian.vip.utils.PinYinUtils;

import java.math.BigDecimal;

public class InstallAppInfo  implements Comparable<InstallAppInfo>{
	public Drawable icon;
	private String appName;
	public String packageName;
	public String appVersionName;
	public String appVersionCode;
	public String appSize;
	public String path;
	private String pinyin="";

	public boolean isEnableBtn=false;
	
	/**
	 * Masks the application flags with FLAG_SYSTEM, so any nonzero result means a system app.
	 * packageInfo.applicationInfo must be non-null.
	 */
	public static Boolean isSystemAPP(PackageInfo packageInfo) {

		if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
			return false;// 非系统应用
		} else {
			return true;// 系统应用
		}
	}
	

	public String getAppName() {
		return appName;
	}

	/**
	 * Stores the name and recomputes the key. An empty or null name gets "#NULL". A name whose
	 * first character passes AppUtil.isLetterOrChinese gets the pinyin of the upper-cased name.
	 * Every other name goes through the scan below.
	 */
	public void setAppName(String appName) {
		this.appName = appName;

		if(TextUtils.isEmpty(this.appName)){
			pinyin = "#NULL";
		} else if (AppUtil.isLetterOrChinese(this.appName.charAt(0))){
			pinyin = PinYinUtils.getPinYin(this.appName.toUpperCase());
		}else {
			// Names starting with a space, digit or sign: the first char already fails the scan,
			// so the key is "#" plus the pinyin of the whole name and it sorts after Z.
			char[] chars = this.appName.toCharArray();
			int index = 0;
			for (int i = 0; i < chars.length; i++) {
				if (!AppUtil.isLetterOrChinese(chars[i])) {
					pinyin = "#" + this.appName.substring(0, index)
							+ PinYinUtils
							.getPinYin(this.appName.substring(
									index, chars.length)
									.toUpperCase());
					break;
				} else {
					index++;
					if (index == chars.length) {
						pinyin = "#" + appName;
					}
				}
			}
		}
	}
	
	public String getPinyin() {
		return pinyin;
	}

	/**
	 * String.compareTo orders the keys by UTF-16 code unit. A key that starts with "#" (code 35)
	 * therefore comes before any key that starts with a digit (48 and up) or a letter (65 and up).
	 */
	@Override
	public int compareTo(@NonNull InstallAppInfo another) {
		// 按照pinyin排序
		return this.pinyin.compareTo(another.getPinyin());
	}
	/**
	 * Truncates to two decimals rather than rounding. For example, 5,000,000 bytes divided by
	 * 1,048,576 gives 4.768..., which becomes 4.76.
	 */
	public static BigDecimal parseApkSize(int entry){
		double ss = entry/(1024*1024d);//1MB=1024*1024
        BigDecimal   b   =   new   BigDecimal(ss);
        return b.setScale(2,BigDecimal.ROUND_DOWN);
	}
}
