/*
 * Request to save a device group, holding the group id, an operation-type code, the group name and
 * the member device ids, with bean getters and setters over public fields. The copy constructor
 * fills in the base user, app and SDK-type fields; the no-argument one leaves them at their
 * defaults, with SDK type 2.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.request;

import java.util.List;

public class CMSaveDeviceGroupRequestInfo extends CMBaseRequestValueInfo {

    public CMSaveDeviceGroupRequestInfo(CMBaseRequestValueInfo baseRequestValueInfo) {
        super(baseRequestValueInfo);
    }

    public CMSaveDeviceGroupRequestInfo() {

    }

    //组ID
    public long GroupId;
    //操作类型
    public int OptType;

    //组名
    public String GroupName;

    //设备列表
    public List<Long> DeviceIds;

    public long getGroupId() {
        return GroupId;
    }

    public void setGroupId(long groupId) {
        GroupId = groupId;
    }

    public int getOptType() {
        return OptType;
    }

    public void setOptType(int optType) {
        OptType = optType;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public List<Long> getDeviceIds() {
        return DeviceIds;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show in this request.
     */
    public void setDeviceIds(List<Long> deviceIds) {
        DeviceIds = deviceIds;
    }
}
