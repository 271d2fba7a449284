// Stand-in for the cloud-phone media SDK's DdyUserInfo: whose device is streamed (kept as JSON by
// the app).
package com.zalrezo.ddy.media.bean;

public class DdyUserInfo {

    public String UCID;
    public long OrderId;
}
