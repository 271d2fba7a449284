package com.zalrezo.mobileanjian.vip.cloudphone;

import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.click;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.fragment;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.freshServer;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.home;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.layout;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.loggedIn;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.open;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.row;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMSelectDeviceActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.UploadManagerActivity;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.bean.InstallBatch;
import com.zalrezo.mobileanjian.vip.ddy.upload.InstallRecordFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import replacement.server.CloudPhoneRoutes;
import replacement.server.CloudPhoneRoutes.CloudPhone;

/** Job 3 of [11]: install an uploaded app on chosen cloud phones ("go install" → device picker → batch install), then its install record. */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneInstallJobTest {

    private CloudPhoneRoutes.Account account;

    @Before
    public void setUp() throws Exception {
        freshServer();
        CloudPhone.newDeviceDays = 30;
        account = CloudPhone.addAccount("13800009999", "abc123");
        loggedIn(account);
    }

    @Test
    public void installOnTwoCloudPhonesAndSeeTheRecord() {
        home();
        // the intent the uploaded tab's "go install" builds
        CMSelectDeviceActivity.actionStart(launcher(), "Demo", "https://example-bucket.obs.example/" + account.folder
                + "%2Ffile%2Fapks%2FDemo.apk", "https://example-bucket.obs.example/" + account.folder + "/icon/apks/Demo.apk.png", "com.demo");
        CMSelectDeviceActivity select = open(CMSelectDeviceActivity.class, nextStarted(CMSelectDeviceActivity.class));
        final RecyclerView list = (RecyclerView) select.findViewById(R.id.rv_device_group_list);
        waitUntil("group and its devices", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
            }
        });
        layout(select);
        click(row(list, 0).findViewById(R.id.cb_status));
        click(select.findViewById(R.id.tv_install_now));
        waitUntil("installed on both", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                synchronized (CloudPhone.installLogs) {
                    if (CloudPhone.installLogs.size() != 2) {
                        return false;
                    }
                    for (CloudPhoneRoutes.InstallLog log : CloudPhone.installLogs) {
                        if (log.status != 1) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        });
        assertEquals("正在安装", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
        waitUntil("batch finished", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return LitePal.findAll(InstallBatch.class).isEmpty();
            }
        });

        // the transfer list's install record tab
        UploadManagerActivity.actionStart(launcher());
        UploadManagerActivity upload = open(UploadManagerActivity.class, nextStarted(UploadManagerActivity.class));
        // the transfer list opens on its install record tab (posted by the device picker when it finishes)
        EventBus.getDefault().post(new DDYEvent.OpenTransferListEvent(2, true));
        CloudPhoneTestSupport.settle();
        layout(upload);
        EventBus.getDefault().post(new DDYEvent.OpenTransferListEvent(2, true));
        final InstallRecordFragment records = fragment(upload, InstallRecordFragment.class);
        waitUntil("record listed", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                RecyclerView rows = (RecyclerView) records.getView().findViewById(R.id.recycler_view);
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1;
            }
        });
        layout(upload);
        RecyclerView rows = (RecyclerView) records.getView().findViewById(R.id.recycler_view);
        assertEquals("Demo", ((TextView) row(rows, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("安装成功2台，失败0台", ((TextView) row(rows, 0).findViewById(R.id.tv_install_summary)).getText().toString());
    }
}
