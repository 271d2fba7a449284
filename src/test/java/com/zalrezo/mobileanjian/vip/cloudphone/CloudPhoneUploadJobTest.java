package com.zalrezo.mobileanjian.vip.cloudphone;

import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.click;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.fragment;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.freshServer;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.home;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.latestDialog;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.layout;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.loggedIn;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.open;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.row;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.waitForIcon;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obs.services.model.InitiateMultipartUploadRequest;
import com.obs.services.model.ObjectMetadata;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMMainActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMSelectDeviceActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.UploadManagerActivity;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMExtendServiceFragment;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.ApkItem;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.FileItem;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.ObsManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.task.RealUploadTask;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.task.UploadTask;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.task.UploadTaskRecord;
import com.zalrezo.mobileanjian.vip.ddy.upload.ApplicationFragment;
import com.zalrezo.mobileanjian.vip.ddy.upload.FileFragment;
import com.zalrezo.mobileanjian.vip.ddy.upload.UploadCompletedFragment;
import com.zalrezo.mobileanjian.vip.ddy.upload.UploadManagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import replacement.server.CloudPhoneRoutes;
import replacement.server.CloudPhoneRoutes.CloudPhone;
import replacement.server.ObsRoutes;

/** Upload a file or an app to the cloud storage (OBS) from the extended services, see it in the transfer list, delete it, restart an interrupted upload. */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneUploadJobTest {

    private CloudPhoneRoutes.Account account;

    @Before
    public void setUp() throws Exception {
        freshServer();
        ObsRoutes.clear();
        // the upload and uploaded lists live for the process: empty them, once an earlier test's storage work is done
        waitUntil("storage work of an earlier test", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return ObsManager.getInstance().getTaskCounter() <= 0;
            }
        });
        ObsManager.getInstance().getUploadManager().getUploadTaskList().clear();
        ObsManager.getInstance().getCompletedListManager().uploadCompletedObjList().clear();
        account = CloudPhone.addAccount("13500002222", "abc123");
        loggedIn(account);
    }

    private static File storageFile(String name, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /** Home → extended services tab → upload tile. */
    private static UploadManagerActivity openUploadManager() {
        CMMainActivity home = home();
        click(home.findViewById(R.id.btn_extend_service));
        layout(home);
        click(row((RecyclerView) fragment(home, CMExtendServiceFragment.class).getView().findViewById(R.id.rv_menu_list), 0)
                .findViewById(R.id.rl_container));
        UploadManagerActivity upload = open(UploadManagerActivity.class, nextStarted(UploadManagerActivity.class));
        waitUntil("uploaded list and capacity loaded", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return ObsManager.getInstance().getTaskCounter() <= 0;
            }
        });
        layout(upload);
        return upload;
    }

    @Test
    public void uploadAFileSeeItUploadedAndDeleteIt() throws Exception {
        storageFile("report.txt", 300 * 1024);
        final UploadManagerActivity upload = openUploadManager();
        UploadManagerFragment manager = fragment(upload, UploadManagerFragment.class);
        ((TabLayout) manager.getView().findViewById(R.id.tab_upload_manager)).getTabAt(1).select();
        layout(upload);
        ListView files = (ListView) fragment(upload, FileFragment.class).getView().findViewById(R.id.lv_upload_file);
        int position = -1;
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (((FileItem) files.getAdapter().getItem(i)).getFile().getName().equals("report.txt")) {
                position = i;
            }
        }
        assertTrue("file listed", position >= 0);
        files.performItemClick(files.getAdapter().getView(position, null, files), position, position);
        click(manager.getView().findViewById(R.id.tv_upload));

        final String key = account.folder + "/file/file/report.txt";
        waitUntil("stored in OBS", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return ObsRoutes.objects.containsKey(key);
            }
        });
        assertEquals(300 * 1024, ObsRoutes.objects.get(key).data.length);
        assertEquals("file", ObsRoutes.objects.get(key).meta.get("my_custom_type"));

        // the uploaded tab of the transfer list shows it, and the used capacity counts it
        final UploadCompletedFragment uploaded = fragment(upload, UploadCompletedFragment.class);
        final RecyclerView rows = (RecyclerView) uploaded.getView().findViewById(R.id.recycler_view);
        waitUntil("uploaded row", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return rows.getAdapter().getItemCount() == 1;
            }
        });
        waitUntil("capacity", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return ((TextView) upload.findViewById(R.id.tv_capacity)).getText().toString().equals("已用1M/4000M");
            }
        });

        // delete it
        layout(upload);
        click(row(rows, 0).findViewById(R.id.tv_delete));
        click(latestDialog().findViewById(R.id.tv_positive));
        waitUntil("deleted", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return !ObsRoutes.objects.containsKey(key) && rows.getAdapter().getItemCount() == 0;
            }
        });
    }

    @Test
    public void uploadAnInstalledAppWithItsIcon() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.demo.game";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "NotePad Pro";
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "base.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[200 * 1024]);
        out.close();
        app.applicationInfo.sourceDir = apk.getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);

        UploadManagerActivity upload = openUploadManager();
        // the app tab is shown first
        final ListView apps = ((FindSwipeRefreshLayout) fragment(upload, ApplicationFragment.class).getView()
                .findViewById(R.id.comm_swipe_refresh_ly)).getListView();
        final int[] position = {-1};
        waitUntil("app listed", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                for (int i = 0; i < apps.getAdapter().getCount(); i++) {
                    if (apps.getAdapter().getItem(i) instanceof ApkItem
                            && "NotePad Pro".equals(((ApkItem) apps.getAdapter().getItem(i)).getDisplayName())) {
                        position[0] = i;
                    }
                }
                return position[0] >= 0;
            }
        });
        apps.performItemClick(apps.getAdapter().getView(position[0], null, apps), position[0], position[0]);
        click(fragment(upload, UploadManagerFragment.class).getView().findViewById(R.id.tv_upload));

        // the key holds the URL-encoded name, its icon the plain one
        final String key = account.folder + "/file/apks/NotePad+Pro.apk";
        waitUntil("app stored in OBS", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return ObsRoutes.objects.containsKey(key);
            }
        });
        assertEquals("com.demo.game", ObsRoutes.objects.get(key).meta.get("package_name"));
        byte[] icon = ObsRoutes.objects.get(account.folder + "/icon/apks/NotePad Pro.apk.png").data;
        assertEquals('P', icon[1]);
        // the uploaded row offers the install
        final RecyclerView rows = (RecyclerView) fragment(upload, UploadCompletedFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil("uploaded row", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return rows.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(1, rows.getAdapter().getItemCount());
        layout(upload);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.tv_go_to_install).getVisibility());
        // with its icon, read from the bucket's public address
        waitForIcon(upload, rows);
        // "go install" hands the cloud phones an address that reads the uploaded app
        click(row(rows, 0).findViewById(R.id.tv_go_to_install));
        URLConnection apkRead = new URL(nextStarted(CMSelectDeviceActivity.class).getStringExtra("apk_server_url")).openConnection();
        assertEquals(200 * 1024, apkRead.getContentLength());
    }

    @Test
    public void anAppWithAStyledLabelIsListed() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.demo.notes";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // a label from styled resources is a Spanned, not a String
        app.applicationInfo.nonLocalizedLabel = new SpannableString("Styled Notes");
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.apk");
        new FileOutputStream(apk).close();
        app.applicationInfo.sourceDir = apk.getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);

        UploadManagerActivity upload = openUploadManager();
        final ListView apps = ((FindSwipeRefreshLayout) fragment(upload, ApplicationFragment.class).getView()
                .findViewById(R.id.comm_swipe_refresh_ly)).getListView();
        waitUntil("app listed", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                for (int i = 0; i < apps.getAdapter().getCount(); i++) {
                    if (apps.getAdapter().getItem(i) instanceof ApkItem
                            && "Styled Notes".equals(((ApkItem) apps.getAdapter().getItem(i)).getDisplayName())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Checks the file on the manager's file tab and taps upload. */
    private static void uploadStorageFile(UploadManagerActivity upload, String name) {
        UploadManagerFragment manager = fragment(upload, UploadManagerFragment.class);
        ((TabLayout) manager.getView().findViewById(R.id.tab_upload_manager)).getTabAt(1).select();
        layout(upload);
        ListView files = (ListView) fragment(upload, FileFragment.class).getView().findViewById(R.id.lv_upload_file);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (((FileItem) files.getAdapter().getItem(i)).getFile().getName().equals(name)) {
                files.performItemClick(files.getAdapter().getView(i, null, files), i, i);
            }
        }
        click(manager.getView().findViewById(R.id.tv_upload));
    }

    @Test
    public void deletingRemovesTheTappedRowWhenAnotherUploadFinishedMeanwhile() throws Exception {
        storageFile("first.txt", 200 * 1024);
        storageFile("second.txt", 200 * 1024);
        final UploadManagerActivity upload = openUploadManager();
        uploadStorageFile(upload, "first.txt");
        final String first = account.folder + "/file/file/first.txt";
        waitUntil("first stored", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return ObsRoutes.objects.containsKey(first);
            }
        });
        final RecyclerView rows = (RecyclerView) fragment(upload, UploadCompletedFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil("first uploaded", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return rows.getAdapter().getItemCount() == 1;
            }
        });
        layout(upload);
        click(row(rows, 0).findViewById(R.id.tv_delete));
        Dialog confirm = latestDialog();
        // while the question is open, the second upload finishes and is listed first
        uploadStorageFile(upload, "second.txt");
        waitUntil("second uploaded", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return rows.getAdapter().getItemCount() == 2;
            }
        });
        click(confirm.findViewById(R.id.tv_positive));
        waitUntil("first deleted", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return !ObsRoutes.objects.containsKey(first) && rows.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals(account.folder + "/file/file/second.txt",
                ((RealUploadTask) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).getObjectKey());
    }

    @Test
    public void anInterruptedUploadIsListedAsFailedAndRestarted() throws Exception {
        File file = storageFile("notes.txt", 300 * 1024);
        // what an upload leaves when the app stops after starting it: the open multipart upload and its local record
        final String key = account.folder + "/file/file/notes.txt";
        InitiateMultipartUploadRequest request = new InitiateMultipartUploadRequest("example-bucket", key);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.addUserMetadata("my_custom_type", "file");
        request.setMetadata(metadata);
        String uploadId = ObsManager.getInstance().getObsClient().initiateMultipartUpload(request).getUploadId();
        new UploadTaskRecord(uploadId, file.getAbsolutePath()).save();

        UploadManagerActivity upload = openUploadManager();
        click(fragment(upload, UploadManagerFragment.class).getView().findViewById(R.id.tv_upload_list));
        click(upload.findViewById(R.id.layout_upload_completed));
        final RecyclerView rows = (RecyclerView) fragment(upload, UploadCompletedFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil("failed row", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return rows.getAdapter().getItemCount() == 1;
            }
        });
        layout(upload);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.tv_upload_failed).getVisibility());
        click(row(rows, 0).findViewById(R.id.tv_restart_upload));
        waitUntil("finished under the stored upload", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return ObsRoutes.objects.containsKey(key) && ObsRoutes.uploads.isEmpty();
            }
        });
        assertEquals(300 * 1024, ObsRoutes.objects.get(key).data.length);
        waitUntil("listed as uploaded", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                List<?> listed = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
                return listed.size() == 1 && ((RealUploadTask) listed.get(0)).getUploadStatus() == UploadTask.UPLOAD_STATUS_COMPLETED;
            }
        });
    }
}
