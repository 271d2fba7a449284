package com.zalrezo.mobileanjian.vip.share;

import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.user.CloudScriptActivity;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.view.dialog.CloudCompleteFragment;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import replacement.server.ShareRoutes;

/** Cloud backup: the local script is backed up to the user's cloud space, deleted locally, then restored from it. */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupJobTest {

    private static ActivityController<CloudScriptActivity> openCloud() {
        IntentUtil.toCloudScriptActivity(launcher());
        return Robolectric.buildActivity(CloudScriptActivity.class, nextStarted(CloudScriptActivity.class)).setup();
    }

    private static void waitForCounts(final CloudScriptActivity cloud, final int inCloud, final int local) {
        final String cloudText = cloud.getString(R.string.script_backup_num, inCloud);
        final String localText = cloud.getString(R.string.script_download_num, local);
        waitUntil("counts " + inCloud + "/" + local, () ->
                cloudText.equals(((TextView) cloud.findViewById(R.id.script_donw_num_tv)).getText().toString())
                        && localText.equals(((TextView) cloud.findViewById(R.id.script_backup_num_tv)).getText().toString()));
    }

    private static void waitForComplete(final CloudScriptActivity cloud) {
        waitUntil("transfer complete", () ->
                cloud.getSupportFragmentManager().findFragmentByTag(CloudCompleteFragment.class.getSimpleName()) != null);
    }

    @Test
    public void backupThenRestore() throws Exception {
        ShareTestSupport.start();
        ShareTestSupport.registerAndLogin("dan", "secret1", false);
        ShareTestSupport.passRealName();
        File prop = ShareTestSupport.folderWithScript("Games", "Daily", "77");
        File mq = new File(prop.getParentFile(), "Daily(77).mq");
        String source = FileUtils.readFileToString(mq, "GBK");

        ActivityController<CloudScriptActivity> first = openCloud();
        CloudScriptActivity cloud = first.get();
        waitForCounts(cloud, 0, 1);
        cloud.findViewById(R.id.acs_backup_cloud).performClick();
        waitForComplete(cloud);
        assertNotNull(ShareRoutes.objects.get("dan/ScriptsInfo.json"));
        assertTrue(new String(ShareRoutes.objects.get("dan/ScriptsInfo.json"), "UTF-8").contains("Daily"));
        first.pause().stop().destroy();

        // the script is lost on the phone, then restored from the cloud
        FileUtils.deleteDirectory(prop.getParentFile());
        ActivityController<CloudScriptActivity> second = openCloud();
        cloud = second.get();
        waitForCounts(cloud, 1, 0);
        cloud.findViewById(R.id.acs_download_local).performClick();
        waitForComplete(cloud);
        assertTrue(mq.isFile());
        assertEquals(source, FileUtils.readFileToString(mq, "GBK"));
        second.pause().stop().destroy();
    }
}
