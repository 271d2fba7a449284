/*
 * Builds signed query strings for HTTP requests from the fields of a request object and its
 * superclasses, read by reflection. toPrames calls initDefaultData, which stores a device
 * identifier and a random key index on the instance. It then signs the key-sorted raw parameters
 * with MD5 and returns them URL-encoded, and toPrames appends the sign. Subclasses add parameters
 * just by declaring instance fields; sign, filterList and any names passed to addFilter are left
 * out. Each call writes IMEI, r and sign, so concurrent calls on one instance interleave those
 * writes.
 */
package com.zalrezo.mobileanjian.vip.model.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.blankj.utilcode.util.DeviceUtils;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.utils.httpUtil.HttpConstants;
import com.zalrezo.util.MD5Util;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class BaseRequestInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IMEI号
     */
    private String IMEI;

    /**
     * DeviceType
     */
    private int devicetype = 1;

    public int getDeviceType() {
        return devicetype;
    }

    public void setDeviceType(int deviceType) {
        devicetype = deviceType;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }


    /**
     * 随机数下标（字段名作为请求参数名，经反射读取）
     */
    private int r;

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    /**
     * 签名
     */
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The sign is only set inside initDefaultData, so it must run first. The sign is appended last
     * and is not encoded, while every other pair comes back key-sorted and URL-encoded.
     */
    public String toPrames() throws Exception {
        StringBuffer params = new StringBuffer();
        params.append(initDefaultData());
        Log.d("baserequestinfo", sign);
        // 签名
        params.append("&" + "sign" + "=" + sign);
        return params.toString();
    }

    /**
     * Lint is suppressed for getDeviceId. Any exception from the identifier lookup, such as a
     * missing permission, is printed, and the method goes on to the MAC fallback.
     */
    @SuppressLint("MissingPermission")
    protected String initDefaultData() throws Exception {
        // IMEI
        try {
            // IMEI号
            TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // From Android Q on, the identifier is read from the settings provider instead of
            // TelephonyManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                IMEI =  Settings.System.getString( BaseApplication.getInstance().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else {
                IMEI = tm.getDeviceId();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 防止获取的IMEI为空
        if (IMEI == null || IMEI.equals("")) {
            // Covers a null result, an empty string, or a lookup that threw before assigning
            // anything.
            IMEI = DeviceUtils.getMacAddress();
        }
        // Set before the fields are gathered, so r is both signed and sent, which tells the
        // receiver which key was used.
        r = getRandomInt();

        /*
         * @explain 计算签名
         */
        String s = getPropertyNotLowercase();

        Log.d("TEMP_ROOT", "s param: " + s);
        // The chosen entry of HttpConstants.keys is joined straight onto the last value.
        // nextInt(8) yields 0 to 7, so the array needs at least eight entries.
        s += HttpConstants.keys[r];
        s = "&" + s;
        // The leading & lets the pattern also strip the first key. Every &name= whose name is
        // lowercase letters is removed, leaving only values in key order plus the key. For
        // example, devicetype=1&imei=abc&r=3 becomes 1abc3 followed by the key. A value that
        // contains & followed by lowercase letters and = is cut as well.
        s = s.replaceAll("&([a-z]+)=", "");
        sign = MD5Util.MD5(s);

        // Built again from the same fields, now with each value URL-encoded as UTF-8; sign is
        // still excluded.
        return getPropertyUTF();
    }

    private int getRandomInt() {
        Random random = new Random();
        int index = random.nextInt(8);
        return index;
    }

    /**
     * Works like getPropertyNotLowercase but goes through getRecursion, so values are lowercased
     * too.
     */
    protected String getProperty() throws Exception {
        Class<?> c = this.getClass();
        StringBuffer sb = new StringBuffer();

        List<ClassInfo> dataList = new ArrayList<ClassInfo>();
        dataList = getRecursion(c, dataList);
        if (dataList.size() > 0) {
            Comparator comp = new SortComparator();
            Collections.sort(dataList, comp);
        }

        for (ClassInfo m : dataList) {
            sb.append("&");
            sb.append(m.key + "=" + m.value);
        }

        // Drops the leading &. If addFilter removes every field, the buffer is empty and this
        // throws StringIndexOutOfBoundsException.
        sb.deleteCharAt(0);

        return sb.toString();
    }

    /**
     * Returns key-sorted name=value pairs joined by &, with lowercase keys and raw values;
     * initDefaultData signs this string.
     */
    protected String getPropertyNotLowercase() throws Exception {
        Class<?> c = this.getClass();
        StringBuffer sb = new StringBuffer();

        List<ClassInfo> dataList = new ArrayList<ClassInfo>();
        dataList = getRecursionNotLowercase(c, dataList);
        if (dataList.size() > 0) {
            Comparator comp = new SortComparator();
            Collections.sort(dataList, comp);
        }

        for (ClassInfo m : dataList) {
            sb.append("&");
            sb.append(m.key + "=" + m.value);
        }

        sb.deleteCharAt(0);

        return sb.toString();
    }

    protected String getPropertyUTF() throws Exception {
        Class<?> c = this.getClass();
        StringBuffer sb = new StringBuffer();

        List<ClassInfo> dataList = new ArrayList<ClassInfo>();
        dataList = getRecursionNotLowercase(c, dataList);
        if (dataList.size() > 0) {
            Comparator comp = new SortComparator();
            Collections.sort(dataList, comp);
        }

        for (ClassInfo m : dataList) {
            sb.append("&");
            // A null field arrives here as the text null, from String.valueOf, so encode never
            // receives null.
            sb.append(m.key + "=" + URLEncoder.encode(m.value, "UTF-8"));
        }

        sb.deleteCharAt(0);

        return sb.toString();
    }

    /**
     * Walks from the runtime class up to, but not including, Object, collecting declared instance
     * fields. Subclass fields therefore enter the list before superclass ones. Keys and values are
     * lowercased.
     */
    private List<ClassInfo> getRecursion(final Class clazz,
                                         List<ClassInfo> dataList) throws Exception {
        Field[] field = clazz.getDeclaredFields();

        for (Field f : field) {
            f.setAccessible(true);
            // Skips static fields such as serialVersionUID, the sign, the filter list and any name
            // passed to addFilter. The filter is compared with the declared name before
            // lowercasing.
            if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("sign")
                    && !isFilter(f.getName())
                    && !f.getName().equals("filterList")) {
                ClassInfo dataInfo = new ClassInfo();
                dataInfo.key = f.getName().toLowerCase();
                dataInfo.value = String.valueOf(f.get(this)).toLowerCase();
                dataList.add(dataInfo);
            }
        }

        if (clazz.getSuperclass() != null
                && clazz.getSuperclass() != Object.class) {
            return getRecursion(clazz.getSuperclass(), dataList);
        } else {
            return dataList;
        }
    }

    private List<ClassInfo> getRecursionNotLowercase(final Class clazz,
                                                     List<ClassInfo> dataList) throws Exception {
        Field[] field = clazz.getDeclaredFields();

        for (Field f : field) {
            f.setAccessible(true);
            if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("sign")
                    && !isFilter(f.getName())
                    && !f.getName().equals("filterList")) {
                ClassInfo dataInfo = new ClassInfo();
                dataInfo.key = f.getName().toLowerCase();
                // Unlike getRecursion, the value keeps its case; a null field becomes the text
                // null.
                dataInfo.value = String.valueOf(f.get(this));
                dataList.add(dataInfo);
            }
        }

        if (clazz.getSuperclass() != null
                && clazz.getSuperclass() != Object.class) {
            return getRecursionNotLowercase(clazz.getSuperclass(), dataList);
        } else {
            return dataList;
        }
    }

    public class ClassInfo {
        protected String key;
        protected String value;
    }

    /**
     * Orders by lowercase key only. Collections.sort is stable, so a subclass field and a
     * superclass field with the same name stay in subclass-first order.
     */
    public class SortComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            ClassInfo left = (ClassInfo) lhs;
            ClassInfo right = (ClassInfo) rhs;

            return left.key.compareTo(right.key);
        }
    }

    private List<String> filterList;

    /**
     * Names match the declared field name case-sensitively, for example IMEI rather than imei;
     * adding a name twice has no extra effect.
     */
    public void addFilter(String filter) {
        if (filterList == null)
            filterList = new ArrayList<String>();

        filterList.add(filter);
    }

    private boolean isFilter(String name) {
        if (null != filterList) {
            for (String string : filterList) {
                if (string.equals(name))
                    return true;
            }
        }

        return false;
    }

}
