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
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMMainActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.UploadManagerActivity;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMExtendServiceFragment;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.FileItem;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.ObsManager;
import com.zalrezo.mobileanjian.vip.ddy.upload.FileFragment;
import com.zalrezo.mobileanjian.vip.ddy.upload.UploadCompletedFragment;
import com.zalrezo.mobileanjian.vip.ddy.upload.UploadManagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import replacement.server.CloudPhoneRoutes;
import replacement.server.CloudPhoneRoutes.CloudPhone;
import replacement.server.ObsRoutes;

/** Jobs 1 and 2 of [11]: upload a file to the cloud storage (OBS) from the extended services, see it in the transfer list, delete it. */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneUploadJobTest {

    private CloudPhoneRoutes.Account account;

    @Before
    public void setUp() throws Exception {
        freshServer();
        ObsRoutes.clear();
        ObsManager.getInstance().getUploadManager().getUploadTaskList().clear();
        account = CloudPhone.addAccount("13500002222", "abc123");
        loggedIn(account);
    }

    @Test
    public void uploadAFileSeeItUploadedAndDeleteIt() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "report.txt");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[300 * 1024]);
        out.close();

        CMMainActivity home = home();
        click(home.findViewById(R.id.btn_extend_service));
        layout(home);
        click(row((RecyclerView) fragment(home, CMExtendServiceFragment.class).getView().findViewById(R.id.rv_menu_list), 0)
                .findViewById(R.id.rl_container));
        final UploadManagerActivity upload = open(UploadManagerActivity.class, nextStarted(UploadManagerActivity.class));
        layout(upload);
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
}
