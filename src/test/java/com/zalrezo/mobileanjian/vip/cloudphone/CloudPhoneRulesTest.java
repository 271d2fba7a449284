package com.zalrezo.mobileanjian.vip.cloudphone;

import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.click;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMMainActivity;
import com.zalrezo.mobileanjian.vip.ddy.adapter.FileManagerAdapter;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMSelectDeviceActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.DeviceMediaActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.LoginActivity;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMCloudMobileFragment;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMMineFragment;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.FileItem;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.FileManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.ObsManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.UploadManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.task.RealUploadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import replacement.server.CloudPhoneRoutes;
import replacement.server.CloudPhoneRoutes.CloudPhone;

/** Rules and error paths under the cloud-phone jobs. */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneRulesTest {

    private CloudPhoneRoutes.Account account;

    @Before
    public void setUp() throws Exception {
        freshServer();
        CloudPhone.newDeviceDays = 30;
        account = CloudPhone.addAccount("13600001111", "abc123");
        loggedIn(account);
    }

    private static File file(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    @Test
    public void homeTabsStillSwitchAfterTheActivityIsRestored() {
        home();
        ActivityController<CMMainActivity> controller = Robolectric.buildActivity(CMMainActivity.class).setup();
        // recreated once its device list is loaded: an answer arriving later would reach the old, detached list
        waitForDevicePages(controller.get());
        controller.recreate();
        CMMainActivity restored = controller.get();
        click(restored.findViewById(R.id.btn_mine));
        CMMineFragment mine = CloudPhoneTestSupport.fragment(restored, CMMineFragment.class);
        assertFalse(mine.isHidden());
        assertEquals(1, countOf(restored, CMMineFragment.class));
    }

    private static int countOf(CMMainActivity activity, Class<?> cls) {
        int n = 0;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aFailedKeyFetchIsRetriedAndTheDevicesThenLoad() {
        CloudPhone.appIndexFailures = 1;
        LoginActivity.actionStart(launcher());
        waitForDevicePages(open(CMMainActivity.class, nextStarted(CMMainActivity.class)));
        assertEquals(0, CloudPhone.appIndexFailures);
    }

    private static void waitForDevicePages(CMMainActivity home) {
        final ViewPager pager = (ViewPager) CloudPhoneTestSupport.fragment(home, CMCloudMobileFragment.class)
                .getView().findViewById(R.id.vp_content);
        waitUntil("device pages", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
    }

    @Test
    public void deviceScreenWithoutSavedDeviceClosesInsteadOfCrashing() {
        SPUtils.getInstance().put(DeviceMediaActivity.SAVE_USER_INFO_STRING, "");
        DeviceMediaActivity.actionStart(launcher(), account.devices.get(0).orderId, account.devices.get(0).token);
        // Android skips start/resume of an activity that finishes in onCreate, so only create runs.
        DeviceMediaActivity screen = Robolectric.buildActivity(DeviceMediaActivity.class,
                nextStarted(DeviceMediaActivity.class)).create().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedBatchInstallShowsTheServerMessage() {
        home();
        CMSelectDeviceActivity.actionStart(launcher(), "Demo", "https://example-bucket.obs.example/a.apk", "", "com.demo");
        CMSelectDeviceActivity select = open(CMSelectDeviceActivity.class, nextStarted(CMSelectDeviceActivity.class));
        final RecyclerView list = (RecyclerView) select.findViewById(R.id.rv_device_group_list);
        waitUntil("devices", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
            }
        });
        layout(select);
        click(row(list, 0).findViewById(R.id.cb_status));
        // the account's devices are gone on the server meanwhile
        account.devices.clear();
        click(select.findViewById(R.id.tv_install_now));
        waitUntil("refusal toast", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return "请选择设备".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(select.isFinishing());
    }

    @Test
    public void uploadQueueIsFullAtThreeOrMoreTasks() throws Exception {
        UploadManager manager = ObsManager.getInstance().getUploadManager();
        List<RealUploadTask> tasks = manager.getUploadTaskList();
        tasks.clear();
        for (int i = 0; i < 4; i++) {
            tasks.add(RealUploadTask.newTask("f" + i + ".txt", "", null, file("f" + i + ".txt", 200 * 1024)));
            assertEquals(i + 1 >= 3, manager.isLineUp());
        }
        tasks.clear();
    }

    @Test
    public void upperCaseApkUploadsAsAnApp() throws Exception {
        RealUploadTask task = RealUploadTask.newTask("Game.APK", "com.game", null, file("Game.APK", 200 * 1024));
        assertEquals("apk", task.getFileType());
        assertTrue(task.getObjectKey().startsWith(account.folder + "/file/apks/"));
    }

    @Test
    public void aFolderNamedBackIsEnteredNotLeft() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(context.getCacheDir(), "back");
        folder.mkdirs();
        FileManager files = new FileManager(context);
        assertFalse(files.isBack(new FileItem(context, folder)));
        assertTrue(files.isBack(FileItem.newBack(context)));
        // and its row in the file list shows its name, the go-up row its label
        FileManagerAdapter rows = new FileManagerAdapter(context);
        rows.notifyDataSetChanged(java.util.Arrays.asList(FileItem.newBack(context), new FileItem(context, folder)));
        assertEquals("返回上一级目录", ((TextView) rows.getView(0, null, null).findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals("back", ((TextView) rows.getView(1, null, null).findViewById(R.id.tv_file_name)).getText().toString());
    }
}
