package com.zalrezo.mobileanjian.vip.share;

import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.find.SweepCodeActivity;
import com.zalrezo.mobileanjian.vip.activity.find.dialog.ScanResultDialog;
import com.zalrezo.mobileanjian.vip.db.dao.ShareScriptDao;
import com.zalrezo.mobileanjian.vip.ddy.activity.WebViewActivity;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Another user types a share code into the scanner; the dialog shows the script; a VIP downloads it, a user without VIP is sent to the pay page. */
@RunWith(RobolectricTestRunner.class)
public class ScanShareCodeJobTest {

    private long code;

    @Before
    public void setUp() throws Exception {
        ShareTestSupport.start();
        ShareTestSupport.registerAndLogin("amy", "secret1", false);
        code = ShareTestSupport.share(ShareTestSupport.folderWithScript("Games", "Daily", "77"));
        ShareTestSupport.logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Main screen -> the quick guide's scan icon -> the scanner with a typed code; returns the result dialog. */
    private ScanResultDialog scanTyped(String typed) {
        IntentUtil.toMainActivity(launcher());
        startScreen(MainActivity.class, nextStarted(MainActivity.class)).findViewById(R.id.iv_scale).performClick();
        SweepCodeActivity scanner = startScreen(SweepCodeActivity.class, nextStarted(SweepCodeActivity.class));
        ((EditText) scanner.findViewById(R.id.edit_scan)).setText(typed);
        scanner.findViewById(R.id.iv_search).performClick();
        waitUntil("result dialog", () -> ShadowDialog.getLatestDialog() instanceof ScanResultDialog);
        ScanResultDialog dialog = (ScanResultDialog) ShadowDialog.getLatestDialog();
        assertEquals("Daily", ((TextView) dialog.findViewById(R.id.tv_scan_title)).getText().toString());
        return dialog;
    }

    @Test
    public void vipUserDownloadsTheSharedScript() {
        ShareTestSupport.registerAndLogin("ben", "secret1", true);
        ScanResultDialog dialog = scanTyped(" a" + code + " ");
        View download = dialog.findViewById(R.id.btn_scan_result);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();

        waitUntil("downloaded", () -> "Daily脚本下载成功".equals(ShadowToast.getTextOfLatestToast()));
        ShareScriptDetail saved = ShareScriptDao.getInstance().query("77");
        assertEquals("A" + code, saved.getKey());
        File lc = new File(saved.getSavePath());
        assertEquals("Daily(77).lc", lc.getName());
        assertTrue(lc.isFile());
        assertTrue(new File(lc.getParentFile(), "Daily(77).prop").isFile());
    }

    @Test
    public void userWithoutVipIsSentToThePayPage() {
        ShareTestSupport.registerAndLogin("cal", "secret1", false);
        Dialog dialog = scanTyped("A" + code);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_scan_result).getVisibility());
        TextView buy = (TextView) dialog.findViewById(R.id.tv_sure);
        assertEquals("购买会员", buy.getText().toString());
        buy.performClick();
        Intent pay = nextStarted(WebViewActivity.class);
        assertTrue(pay.getStringExtra(WebViewActivity.WEB_VIEW_URL).startsWith("http://pay.example/AJPay"));
        assertEquals(false, dialog.isShowing());
    }
}
