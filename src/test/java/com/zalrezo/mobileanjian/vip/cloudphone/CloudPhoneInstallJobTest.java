package com.zalrezo.mobileanjian.vip.cloudphone;

import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.click;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.fragment;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.freshServer;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.latestDialog;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.layout;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.loggedIn;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.open;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.row;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.waitForIcon;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMMainActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMSelectDeviceActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.LoginActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.UploadManagerActivity;
import com.zalrezo.mobileanjian.vip.ddy.constant.Constants;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.BatchInstallResult;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.ObsManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.bean.InstallBatch;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.bean.InstallItem;
import com.zalrezo.mobileanjian.vip.ddy.upload.InstallRecordFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.server.CloudPhoneRoutes;
import replacement.server.CloudPhoneRoutes.CloudPhone;
import replacement.server.ReplacementServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;

/** Install an uploaded app on chosen cloud phones ("go install" → device picker → batch install), its install record, the silent resume of an unfinished batch. */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneInstallJobTest {

    private CloudPhoneRoutes.Account account;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
        CloudPhone.newDeviceDays = 30;
        account = CloudPhone.addAccount("13800009999", "abc123");
        loggedIn(account);
    }

    @Test
    public void installOnTwoCloudPhonesAndSeeTheRecord() {
        ActivityController<CMMainActivity> home = homeController();
        // the app's icon, as its upload leaves it in the bucket
        ByteArrayOutputStream icon = new ByteArrayOutputStream();
        Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, icon);
        ObsManager.getInstance().getObsClient().putObject("example-bucket", account.folder + "/icon/apks/Demo.apk.png",
                new ByteArrayInputStream(icon.toByteArray()));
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
        // back on the home, whose resume resumes unfinished batches: the running one is not installed again
        home.pause().resume();
        waitUntil("batch finished", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return LitePal.findAll(InstallBatch.class).isEmpty();
            }
        });
        CloudPhoneTestSupport.settle();
        assertEquals(2, installResultsReported());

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
        final RecyclerView rows = (RecyclerView) records.getView().findViewById(R.id.recycler_view);
        assertEquals("Demo", ((TextView) row(rows, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("安装成功2台，失败0台", ((TextView) row(rows, 0).findViewById(R.id.tv_install_summary)).getText().toString());
        waitForIcon(upload, rows);
        // the finished batch opens its device records, and a device opens its card
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.tv_show_detail).getVisibility());
        click(row(rows, 0).findViewById(R.id.tv_show_detail));
        layout(upload);
        TextView devices = (TextView) row(rows, 0).findViewById(R.id.tv_install_success);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.layout_install_status).getVisibility());
        final String[] listed = devices.getText().toString().split("、");
        assertEquals(new HashSet<>(Arrays.asList(account.devices.get(0).deviceNo, account.devices.get(1).deviceNo)),
                new HashSet<>(Arrays.asList(listed)));
        ((Spanned) devices.getText()).getSpans(0, devices.length(), ClickableSpan.class)[0].onClick(devices);
        final Dialog card = latestDialog();
        waitUntil("device card", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return ((TextView) card.findViewById(R.id.tv_device_name)).getText().toString().startsWith(listed[0] + "(");
            }
        });
        card.dismiss();

        // "enter" tapped before the card has fetched its device closes the card
        ((Spanned) devices.getText()).getSpans(0, devices.length(), ClickableSpan.class)[0].onClick(devices);
        Dialog early = ShadowDialog.getLatestDialog();
        View sheet = early.getWindow().getDecorView();
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sheet.layout(0, 0, 1080, 1920);
        row((RecyclerView) early.findViewById(R.id.rv_menu_list), 0).performClick();
        assertFalse(early.isShowing());
    }

    @Test
    public void anUnfinishedBatchIsInstalledOnceWhenTheHomeResumes() {
        ActivityController<CMMainActivity> home = homeController();
        // what a batch leaves when the app stops before installing: the server's records, the stored batch and its items
        final BatchInstallResult[] started = new BatchInstallResult[1];
        OkHttpHelper.getInstance().batchInstall(account.userId, home.get(),
                Arrays.asList(account.devices.get(0).deviceId, account.devices.get(1).deviceId), "Demo", "com.demo",
                "https://example-bucket.obs.example/" + account.folder + "/icon/apks/Demo.apk.png", new NetDataCallback<BatchInstallResult>() {
                    @Override
                    public void onSuccess(BatchInstallResult data) {
                        started[0] = data;
                    }

                    @Override
                    public void onFail(int code, String message) {
                    }
                });
        waitUntil("batch started on the server", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return started[0] != null;
            }
        });
        String batchId = started[0].getBatchInstallList().get(0).getInstallGuid();
        new InstallBatch("Demo", "com.demo", "https://example-bucket.obs.example/" + account.folder + "%2Ffile%2Fapks%2FDemo.apk", batchId).save();
        for (BatchInstallResult.BatchInstallListBean item : started[0].getBatchInstallList()) {
            new InstallItem(batchId, item.getLogId(), item.getDeviceId(), item.getDeviceToken(), item.getDdyunDeviceOrderId()).save();
        }

        // the home resumes twice, the second time while the first resume's install runs
        home.pause().resume();
        home.pause().resume();
        waitUntil("installed on both", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                synchronized (CloudPhone.installLogs) {
                    for (CloudPhoneRoutes.InstallLog log : CloudPhone.installLogs) {
                        if (log.status != 1) {
                            return false;
                        }
                    }
                }
                return LitePal.findAll(InstallBatch.class).isEmpty() && LitePal.findAll(InstallItem.class).isEmpty();
            }
        });
        CloudPhoneTestSupport.settle();
        assertEquals(2, installResultsReported());
    }

    /** The cloud-phone home opened from the quick guide's entry, once the SDK key is loaded. */
    private static ActivityController<CMMainActivity> homeController() {
        LoginActivity.actionStart(launcher());
        ActivityController<CMMainActivity> home = Robolectric.buildActivity(CMMainActivity.class,
                nextStarted(CMMainActivity.class)).setup();
        waitUntil("SDK key", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return Constants.DDY_SDK_APP_KEY_HAS_INIT;
            }
        });
        return home;
    }

    private int installResultsReported() {
        int n = 0;
        synchronized (server.received) {
            for (ReplacementServer.Request request : server.received) {
                if (request.path.equals("/App/InstallResult")) {
                    n++;
                }
            }
        }
        return n;
    }
}
