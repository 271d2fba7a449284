package com.zalrezo.mobileanjian.vip.share;

import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.app.UserActivity;
import com.zalrezo.mobileanjian.vip.activity.app.UserAppShareScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.find.SweepCodeActivity;
import com.zalrezo.mobileanjian.vip.activity.find.dialog.ScanResultDialog;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.find.SelectApplicationListActivity;
import com.zalrezo.mobileanjian.vip.db.dao.ShareScriptDao;
import com.zalrezo.mobileanjian.vip.fragment.main.UserFragment;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import replacement.server.ShareRoutes;

/** My shared scripts: the downloaded shared script is listed, runs, and is updated when its author shares a new version. */
@RunWith(RobolectricTestRunner.class)
public class MySharedScriptsJobTest {

    @Test
    public void listsRunsAndUpdatesTheSharedScript() throws Exception {
        ShareTestSupport.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShareTestSupport.registerAndLogin("amy", "secret1", false);
        File prop = ShareTestSupport.folderWithScript("Games", "Daily", "77");
        long code = ShareTestSupport.share(prop);
        ShareTestSupport.logout();

        // ben (VIP) takes the script by its code
        ShareTestSupport.registerAndLogin("ben", "secret1", true);
        IntentUtil.toSweepCodeActivity(launcher());
        SweepCodeActivity scanner = startScreen(SweepCodeActivity.class, nextStarted(SweepCodeActivity.class));
        ((EditText) scanner.findViewById(R.id.edit_scan)).setText("A" + code);
        scanner.findViewById(R.id.iv_search).performClick();
        waitUntil("result dialog", () -> ShadowDialog.getLatestDialog() instanceof ScanResultDialog);
        ScanResultDialog result = (ScanResultDialog) ShadowDialog.getLatestDialog();
        result.findViewById(R.id.btn_scan_result).performClick();
        waitUntil("downloaded", () -> "Daily脚本下载成功".equals(ShadowToast.getTextOfLatestToast()));
        result.findViewById(R.id.tv_cancel).performClick();
        scanner.findViewById(R.id.iv_close).performClick();
        File lc = new File(ShareScriptDao.getInstance().query("77").getSavePath());
        String firstVersion = FileUtils.readFileToString(lc, "UTF-8");
        ShareTestSupport.logout();

        // amy changes her script and shares it again: same code, new archive
        ShareTestSupport.login("amy", "secret1");
        FileUtils.write(new File(prop.getParentFile(), "Daily(77).mq"), "TracePrint \"Daily v2\"\r\nDelay 10", "GBK");
        assertEquals(code, ShareTestSupport.share(prop));
        ShareTestSupport.logout();

        // ben: my scripts -> shared scripts
        ShareTestSupport.login("ben", "secret1");
        waitUntil("AnJian VIP state", () -> com.zalrezo.mobileanjian.vip.manager.UserInfoManager.getInstance().getAjVipTime() != 0);
        IntentUtil.toUserActivity(launcher());
        UserActivity users = startScreen(UserActivity.class, nextStarted(UserActivity.class));
        UserFragment userFragment = (UserFragment) users.getSupportFragmentManager().getFragments().get(0);
        ListView folders = (ListView) userFragment.getView().findViewById(R.id.fmu_lv);
        waitUntil("folders", () -> folders.getAdapter() != null && folders.getAdapter().getCount() > 5);
        folders.performItemClick(folders.getAdapter().getView(3, null, folders), 3, folders.getItemIdAtPosition(3));
        UserAppShareScriptActivity shared = startScreen(UserAppShareScriptActivity.class, nextStarted(UserAppShareScriptActivity.class));
        ListView list = (ListView) shared.findViewById(R.id.fmas_lv);
        waitUntil("shared script listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ShareTestSupport.settle();
        View row = list.getChildAt(0);
        assertEquals("Daily", ((TextView) row.findViewById(R.id.ibmg_name)).getText().toString());

        // run: the app picker opens for the downloaded script
        row.findViewById(R.id.ibmg_title_icon).performClick();
        nextStarted(SelectApplicationListActivity.class);
        assertEquals(new File(lc.getParentFile(), "Daily(77).prop").getAbsolutePath(),
                FwScriptInfoManager.getInstance().scriptTempInfo.getPropPath());

        // update: the server's MD5 differs, the new version is downloaded
        row.findViewById(R.id.tv_share_script).performClick();
        String newMd5 = ShareRoutes.shares.get(code).get("ScriptFileMD5").getAsString();
        waitUntil("updated record", () -> {
            ShareScriptDetail d = ShareScriptDao.getInstance().query("77");
            return d != null && newMd5.equals(d.getScriptFileMD5());
        });
        waitUntil("new version on disk", () -> {
            try {
                return !firstVersion.equals(FileUtils.readFileToString(lc, "UTF-8"));
            } catch (java.io.IOException e) {
                return false;
            }
        });
        assertTrue(FileUtils.readFileToString(lc, "UTF-8").length() > 0);

        // a second check finds it current
        ShareTestSupport.settle();
        row.findViewById(R.id.tv_share_script).performClick();
        waitUntil("already current", () -> ShadowToast.showedToast("已是最新脚本"));
        assertNotEquals(firstVersion, FileUtils.readFileToString(lc, "UTF-8"));
    }
}
