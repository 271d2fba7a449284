package com.zalrezo.mobileanjian.vip.share;

import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.app.UserAppScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.main.CloudConfigurationActivity;
import com.zalrezo.mobileanjian.vip.activity.main.MyScriptDetailInfoActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.WebViewActivity;
import com.zalrezo.mobileanjian.vip.fragment.app.AppScriptListUserFragment;
import com.zalrezo.mobileanjian.vip.manager.ScriptCfgConfigurationManager;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.dialog.RealNameVerifyDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import replacement.server.ShareRoutes;

/** The gates the jobs rest on: real name before sharing, VIP before the cloud scheme page, at most 10 cloud schemes a script. */
@RunWith(RobolectricTestRunner.class)
public class ShareGatesRulesTest {

    @Test
    public void sharingNeedsRealName() throws Exception {
        ShareTestSupport.start();
        ShareTestSupport.registerAndLogin("fay", "secret1", false);
        ShareTestSupport.folderWithScript("Games", "Daily", "77");
        UserAppScriptActivity scripts = ShareScriptJobTest.openFolder("Games");
        AppScriptListUserFragment fragment = (AppScriptListUserFragment) scripts.getSupportFragmentManager().getFragments().get(0);
        ListView list = (ListView) fragment.getView().findViewById(R.id.fmas_lv);
        waitUntil("script row", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ShareTestSupport.settle();
        list.getChildAt(0).findViewById(R.id.tv_share_script).performClick();
        ShareTestSupport.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameVerifyDialog);
        assertTrue(ShareRoutes.objects.isEmpty());
        assertTrue(ShareRoutes.shares.isEmpty());
    }

    @Test
    public void swipingToTheCloudSchemesNeedsVip() throws Exception {
        ShareTestSupport.start();
        ShareTestSupport.registerAndLogin("gus", "secret1", false);
        Intent intent = new Intent(launcher(), CloudConfigurationActivity.class).putExtra("script_id", "s7");
        CloudConfigurationActivity manager = startScreen(CloudConfigurationActivity.class, intent);
        ViewPager pager = (ViewPager) manager.findViewById(R.id.view_pager);
        pager.setCurrentItem(1); // a swipe
        ShareTestSupport.settle();
        assertEquals(0, pager.getCurrentItem());
        Intent pay = nextStarted(WebViewActivity.class);
        assertTrue(pay.getStringExtra(WebViewActivity.WEB_VIEW_URL).startsWith("http://pay.example/AJPay"));
    }

    @Test
    public void atMostTenCloudSchemesAScript() throws Exception {
        ShareTestSupport.start();
        long userId = ShareTestSupport.registerAndLogin("hal", "secret1", true);
        File prop = ShareTestSupport.folderWithScript("Games", "Daily", "s8");
        FileUtils.write(new File(prop.getParentFile(), "Daily(s8).uip"), CloudSchemeJobTest.UIP, "UTF-8");
        // ten schemes of this script are in the cloud already
        String prefix = ScriptCfgConfigurationManager.get().combineObjectKey(launcher(), "app/" + userId + "/", "s8");
        for (int i = 0; i < 10; i++) {
            ShareRoutes.putObject(prefix + "/方案" + i, new byte[]{'{', '}'});
        }

        MyAppScript row = new MyAppScript();
        row.type = ScriptType.ONOE;
        row.scriptPath = prop.getAbsolutePath();
        row.script = ProjectHelpUtil.getScriptFromFile(prop);
        IntentUtil.toMyScriptDetailInfoActivity(launcher(), row);
        MyScriptDetailInfoActivity detail = startScreen(MyScriptDetailInfoActivity.class, nextStarted(MyScriptDetailInfoActivity.class));
        Spinner spinner = (Spinner) detail.findViewById(R.id.spinner_config);
        waitUntil("default scheme", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 1);
        ShareTestSupport.settle(); // the spinner reports its selection
        Thread.sleep(1100); // the buttons ignore a tap within a second of the last one
        View upload = detail.findViewById(R.id.iv_upload_to_cloud);
        upload.performClick();
        String tip = detail.getString(R.string.cloud_config_file_too_many_tip);
        waitUntil("limit tip", () -> tip.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, ShareRoutes.objects.size());
    }
}
