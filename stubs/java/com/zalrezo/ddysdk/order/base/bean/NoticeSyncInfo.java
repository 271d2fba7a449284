// Stand-in for the cloud-phone SDK's NoticeSyncInfo: a notice the streaming device pushes. The
// device stand-in pushes none.
package com.zalrezo.ddysdk.order.base.bean;

public class NoticeSyncInfo {

    @Override
    public String toString() {
        return "NoticeSyncInfo{}";
    }
}
