/*
 * Maps Android permission strings to display labels, explanation resources and group
 * representatives, and filters a requested list down to the permissions not yet granted. Every
 * switch groups permissions the same way: storage, contacts, phone, location, SMS and calendar
 * have several members, while audio, camera and body sensors stand alone. handlerPermissionList
 * walks the input and uses Util.hasPermission to drop granted entries. For grouped permissions it
 * calls getPermissionBean, which uses getHasPermissionBean and the group arrays to fold each
 * missing member of a group into one row. Unknown names get empty labels and remarks and pass
 * through the filter on their own.
 */
package com.evvario.permission.util;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.evvario.permission.R;
import com.evvario.permission.bean.PermissionBean;

import java.util.ArrayList;
import java.util.List;

public class Constant {

    public static final String SP_IS_FIRST_REQUEST_CAMERA  = "sp_is_first_request_camera";
    public static final String SP_IS_FIRST_REQUEST_RECORD_AUDIO  = "sp_is_first_request_record_audio";

    /**
     * Member arrays for the multi-permission groups, matching the case lists of the switches
     * below; getPermissionBean uses them to find a row already holding any member of the same
     * group. Adding a permission to a group means changing these arrays and each switch together.
     */
    private static String[] storageList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String[] contactsList = new String[]{"android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS", "android.permission.READ_CONTACTS"};
    private static String[] phoneList = new String[]{"android.permission.READ_CALL_LOG", "android.permission.READ_PHONE_STATE",
            "android.permission.CALL_PHONE", "android.permission.WRITE_CALL_LOG", "android.permission.USE_SIP",
            "android.permission.PROCESS_OUTGOING_CALLS", "com.android.voicemail.permission.ADD_VOICEMAIL"};
    private static String[] locationList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static String[] smsList = new String[]{Manifest.permission.SEND_SMS,Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS};
    private static String[] calendarList = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};



    /**
     * Returns the group label for a permission, or an empty string for names no case covers. Both
     * storage permissions give the same label, for example. A null name throws, as a switch on a
     * null String does.
     */
    public static String getPermissionName(String permissionName) {
        String name = "";
        switch (permissionName) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                name = "存储权限";
                break;
            case Manifest.permission.RECORD_AUDIO:
                name = "麦克风权限";
                break;
            case Manifest.permission.CAMERA:
                name = "相机权限";
                break;
            case "android.permission.WRITE_CONTACTS":
            case "android.permission.GET_ACCOUNTS":
            case "android.permission.READ_CONTACTS":
                name = "通讯录权限";
                break;
            case "android.permission.READ_CALL_LOG":
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.CALL_PHONE":
            case "android.permission.WRITE_CALL_LOG":
            case "android.permission.USE_SIP":
            case "android.permission.PROCESS_OUTGOING_CALLS":
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
                name = "电话权限";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                name = "位置权限";
                break;
            case Manifest.permission.BODY_SENSORS:
                name = "传感器权限";
                break;
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.RECEIVE_MMS:
                name = "短信权限";
                break;
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                name = "日历权限";
        }

        return name;
    }

    /**
     * Joins labels with a full-width comma between items and 和 before the last. For
     * [READ_EXTERNAL_STORAGE, CAMERA, ACCESS_FINE_LOCATION] it yields 存储权限，相机权限和位置权限. One name
     * gives its label alone; an empty array gives an empty string.
     */
    public static String getPermissionNames(String... Names) {
        String conntent = "";



        for(int i=0;i<Names.length;i++){
            if(i==0){
                conntent = getPermissionName(Names[i]);
            }else{

                // In a two-item array index 1 is already the last, so two names are joined only by
                // 和.
                if(i!=Names.length-1){
                    conntent += "，";
                }else{
                    conntent += "和";
                }

                conntent += getPermissionName(Names[i]);
            }
        }

        return  conntent;
    }

    /**
     * Reads the explanation string resource for the permission's group from context; unknown names
     * return an empty string, which makes the adapter hide the remarks line.
     */
    public static String getPermissionRemarks(Context context, String permissionName) {
        String remarks = "";
        switch (permissionName) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                remarks = context.getString(R.string.permissions_storage);
                break;
            case Manifest.permission.RECORD_AUDIO:
                remarks = context.getString(R.string.permissions_audio);
                break;
            case Manifest.permission.CAMERA:
                remarks = context.getString(R.string.permissions_camera);
                break;
            case "android.permission.WRITE_CONTACTS":
            case "android.permission.GET_ACCOUNTS":
            case "android.permission.READ_CONTACTS":
                remarks = context.getString(R.string.permissions_contacts);
                break;
            case "android.permission.READ_CALL_LOG":
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.CALL_PHONE":
            case "android.permission.WRITE_CALL_LOG":
            case "android.permission.USE_SIP":
            case "android.permission.PROCESS_OUTGOING_CALLS":
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
                remarks = context.getString(R.string.permissions_call);
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                remarks = context.getString(R.string.permissions_location);
                break;
            case Manifest.permission.BODY_SENSORS:
                remarks = context.getString(R.string.permissions_body_sensors);
                break;
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.RECEIVE_MMS:
                remarks = context.getString(R.string.permissions_sms);
                break;
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                remarks = context.getString(R.string.permissions_calendar);
        }

        return remarks;
    }


    /**
     * 处理权限合并
     */
    public static List<PermissionBean> handlerPermissionList(Context context, List<PermissionBean> list) {

        // The caller's list itself is not modified; ungrouped entries are added as the same bean
        // objects, while each group row is a new bean.
        List<PermissionBean> returnList = new ArrayList<>();


        // Order of first appearance is kept, so a group row sits where its first missing member
        // occurred. Ungrouped names are not deduplicated: passing CAMERA twice yields two rows.
        for (PermissionBean permissionBean : list) {
            switch (permissionBean.PermissionName) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    getPermissionBean(context, returnList, storageList, permissionBean);
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    // Audio, camera and body sensors form no group, so each is kept as it is when
                    // not granted.
                    if (!Util.hasPermission(context, permissionBean.PermissionName)) {
                        returnList.add(permissionBean);
                    }
                    break;
                case Manifest.permission.CAMERA:
                    if (!Util.hasPermission(context, permissionBean.PermissionName)) {
                        returnList.add(permissionBean);
                    }
                    break;
                case "android.permission.WRITE_CONTACTS":
                case "android.permission.GET_ACCOUNTS":
                case "android.permission.READ_CONTACTS":
                    getPermissionBean(context, returnList, contactsList, permissionBean);
                    break;
                case "android.permission.READ_CALL_LOG":
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.CALL_PHONE":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.USE_SIP":
                case "android.permission.PROCESS_OUTGOING_CALLS":
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                    getPermissionBean(context, returnList, phoneList, permissionBean);
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    getPermissionBean(context, returnList, locationList, permissionBean);
                    break;
                case Manifest.permission.BODY_SENSORS:
                    if (!Util.hasPermission(context, permissionBean.PermissionName)) {
                        returnList.add(permissionBean);
                    }
                    break;
                case Manifest.permission.SEND_SMS:
                case Manifest.permission.RECEIVE_SMS:
                case Manifest.permission.READ_SMS:
                case Manifest.permission.RECEIVE_WAP_PUSH:
                case Manifest.permission.RECEIVE_MMS:
                    getPermissionBean(context, returnList, smsList, permissionBean);
                    break;
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR:
                    getPermissionBean(context, returnList, calendarList, permissionBean);
                    break;
                default:
                    // Names outside every known group are filtered the same way, by their own
                    // grant state.
                    if (!Util.hasPermission(context, permissionBean.PermissionName)) {
                        returnList.add(permissionBean);
                    }
            }
        }
        return returnList;
    }


    /**
     * Folds one missing permission into its group row in list; a granted permission changes
     * nothing. Trace: READ_EXTERNAL_STORAGE with Remarks A, then WRITE_EXTERNAL_STORAGE with
     * Remarks B, neither granted. The first creates a row named READ_EXTERNAL_STORAGE holding A;
     * the second finds that row through storageList and leaves its remarks as A, a newline, then
     * B.
     */
    private static void getPermissionBean(Context context, List<PermissionBean> list, String[] permissionNames, PermissionBean bean) {
        if (!Util.hasPermission(context, bean.PermissionName)) {
            // The row keeps the name of the first member added, so the dialog later requests only
            // that name for the whole group.
            PermissionBean addbean = getHasPermissionBean(list, permissionNames);
            boolean isHas = true;
            if (addbean == null) {
                isHas = false;
                addbean = new PermissionBean();
                addbean.PermissionName = bean.PermissionName;
            }
            if (!TextUtils.isEmpty(bean.Remarks)) {
                if (TextUtils.isEmpty(addbean.Remarks)) {
                    addbean.Remarks = bean.Remarks;
                } else {
                    // Appended only when different from the whole text accumulated so far.
                    if (!addbean.Remarks.equals(bean.Remarks)) {
                        addbean.Remarks += "\n" + bean.Remarks;
                    }
                }
            }
            // The last non-empty display name among the group's members wins.
            if (!TextUtils.isEmpty(bean.PermissonShowName)) {
                addbean.PermissonShowName = bean.PermissonShowName;
            }

            // Each merged bean overwrites isRequest, so the last member decides whether the group
            // is requested. For example, a requested name followed by a noRequestlist entry of the
            // same group leaves the row unrequested.
            addbean.isRequest = bean.isRequest;

            // Existing rows were updated in place; only a new row is appended.
            if (!isHas) {
                list.add(addbean);
            }
        }
    }

    /**
     * Returns one fixed member as the key for a permission's group, so two permissions of the same
     * group give equal values; unknown names give an empty string.
     */
    public static String getGroupPermissionName(String permissionName){
        String groupName = "";
        switch (permissionName) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                groupName = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
            case Manifest.permission.RECORD_AUDIO:
                groupName = Manifest.permission.RECORD_AUDIO;
                break;
            case Manifest.permission.CAMERA:
                groupName = Manifest.permission.CAMERA;
                break;
            case "android.permission.WRITE_CONTACTS":
            case "android.permission.GET_ACCOUNTS":
            case "android.permission.READ_CONTACTS":
                groupName = "android.permission.WRITE_CONTACTS";
                break;
            case "android.permission.READ_CALL_LOG":
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.CALL_PHONE":
            case "android.permission.WRITE_CALL_LOG":
            case "android.permission.USE_SIP":
            case "android.permission.PROCESS_OUTGOING_CALLS":
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
                groupName = "android.permission.CALL_PHONE";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                groupName = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            case Manifest.permission.BODY_SENSORS:
                groupName = Manifest.permission.BODY_SENSORS;
                break;
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.RECEIVE_MMS:
                groupName = Manifest.permission.SEND_SMS;
                break;
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                groupName = Manifest.permission.READ_CALENDAR;
                break;
        }
        return  groupName;
    }

    /**
     * 判断权限是否存在
     */
    public static boolean isBelong(String[] permissionNames, String permissionName) {

        // Linear scan; TextUtils.equals lets a null element match only a null name.
        boolean isBelong = false;
        for (String name : permissionNames) {
            if (TextUtils.equals(name, permissionName)) {
                isBelong = true;
                break;
            }
        }
        return isBelong;
    }

    /**
     * Returns the first bean in list order whose name appears in permissionNames, or null for a
     * null or empty list or when nothing matches. Each bean's PermissionName must be non-null,
     * since equals is called on it.
     */
    public static PermissionBean getHasPermissionBean(List<PermissionBean> list, String[] permissionNames) {
        if (list != null && list.size() > 0) {
            for (PermissionBean bean : list) {
                for (String name : permissionNames) {
                    if (bean.PermissionName.equals(name)) {
                        return bean;
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }


}
