// Stand-in for the cloud-phone SDK's login answer (spelled so): the user's cloud-phone UCID.
package com.zalrezo.ddysdk.order.base.bean;

public class SdkLoginRespone {

    public String UCID;
}
