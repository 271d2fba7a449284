package com.zalrezo.mobileanjian.vip.share;

import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.share.ShareTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.main.CloudConfigurationActivity;
import com.zalrezo.mobileanjian.vip.activity.main.MyScriptDetailInfoActivity;
import com.zalrezo.mobileanjian.vip.activity.main.fragment.CloudConfigurationChildFragment;
import com.zalrezo.mobileanjian.vip.adapter.CloudConfigurationAdapter;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.ScriptCfgConfigurationManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;

import de.greenrobot.event.EventBus;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import replacement.server.ShareRoutes;

/** A VIP uploads the script's scheme to the cloud, loads it back, and renames and deletes it in the scheme manager's cloud tab. */
@RunWith(RobolectricTestRunner.class)
public class CloudSchemeJobTest {

    static final String UIP = "{\"views\":[{\"type\":\"EditText\",\"name\":\"次数\",\"text\":\"1\"}]}";

    /** The cloud objects of this script's schemes. */
    private static List<String> cloudSchemes(String scriptId) {
        List<String> keys = new ArrayList<>();
        synchronized (ShareRoutes.class) {
            for (String key : ShareRoutes.objects.keySet()) {
                if (key.contains("/" + scriptId + "/")) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    /** Buttons guarded against double taps ignore a tap within a second of the last one: wait like a user. */
    private static void waitBeforeTap() throws InterruptedException {
        Thread.sleep(1100);
    }

    private static void waitForToast(String text) {
        waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void schemeRoundTripsThroughTheCloud() throws Exception {
        ShareTestSupport.start();
        ShareTestSupport.registerAndLogin("eve", "secret1", true);
        File prop = ShareTestSupport.folderWithScript("Games", "Daily", "s5");
        FileUtils.write(new File(prop.getParentFile(), "Daily(s5).uip"), UIP, "UTF-8");

        // the script's detail page (its controls tab keeps the schemes)
        MyAppScript row = new MyAppScript();
        row.type = ScriptType.ONOE;
        row.scriptPath = prop.getAbsolutePath();
        row.script = ProjectHelpUtil.getScriptFromFile(prop);
        IntentUtil.toMyScriptDetailInfoActivity(launcher(), row);
        MyScriptDetailInfoActivity detail = startScreen(MyScriptDetailInfoActivity.class, nextStarted(MyScriptDetailInfoActivity.class));
        Spinner spinner = (Spinner) detail.findViewById(R.id.spinner_config);
        waitUntil("default scheme", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 1);
        ShareTestSupport.settle();

        waitBeforeTap();
        detail.findViewById(R.id.iv_upload_to_cloud).performClick();
        waitForToast("同步云端成功！");
        List<String> keys = cloudSchemes("s5");
        assertEquals(1, keys.size());
        assertTrue(keys.get(0).endsWith("/s5/默认方案一"));
        String saved = new String(ShareRoutes.objects.get(keys.get(0)), "UTF-8");

        waitBeforeTap();
        detail.findViewById(R.id.iv_down_from_cloud).performClick();
        waitForToast("同步本地成功！");
        File copy = ScriptCfgConfigurationManager.get().getCloudCfgFile(detail, "s5", "默认方案一");
        waitUntil("cloud copy", copy::isFile);
        assertEquals(saved, FileUtils.readFileToString(copy, "UTF-8"));

        // the scheme manager's cloud tab: rename, then delete
        waitBeforeTap();
        detail.findViewById(R.id.iv_menu).performClick();
        CloudConfigurationActivity manager = startScreen(CloudConfigurationActivity.class, nextStarted(CloudConfigurationActivity.class));
        manager.findViewById(R.id.rb_cloud_configuration).performClick();
        ShareTestSupport.settle();
        CloudConfigurationChildFragment cloudTab = null;
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof CloudConfigurationChildFragment) {
                cloudTab = (CloudConfigurationChildFragment) f;
            }
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof CloudConfigurationChildFragment) {
                    cloudTab = (CloudConfigurationChildFragment) c;
                }
            }
        }
        assertNotNull(cloudTab);
        View page = cloudTab.getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_list);
        waitUntil("cloud scheme listed", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.rl_root).performClick();
        waitBeforeTap();
        page.findViewById(R.id.tv_edit).performClick();
        View editPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) editPopup.findViewById(R.id.et_cloud_configuration_name)).setText("周末");
        editPopup.findViewById(R.id.tv_confirm).performClick();
        waitForToast("修改配置文件名称成功！");
        keys = cloudSchemes("s5");
        assertEquals(1, keys.size());
        assertEquals("周末", ScriptCfgConfigurationManager.get().getDealConfigurationName(keys.get(0).substring(keys.get(0).lastIndexOf('/') + 1)));
        assertEquals(saved, new String(ShareRoutes.objects.get(keys.get(0)), "UTF-8"));

        // the list reloads after a rename and the selection starts over
        ShareTestSupport.settle();
        waitUntil("list reloaded", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.rl_root).performClick();
        waitBeforeTap();
        page.findViewById(R.id.tv_delete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        waitForToast("删除配置文件成功！");
        assertTrue(cloudSchemes("s5").isEmpty());
    }

    @Test
    public void deletesTheConfirmedCloudSchemeThoughAnotherRowIsTappedMeanwhile() throws Exception {
        ShareTestSupport.start();
        ShareTestSupport.registerAndLogin("fay", "secret1", true);
        String uid = UserInfoManager.getInstance().getUserInfo().UserID;
        String dir = ScriptCfgConfigurationManager.get().combineObjectKey(launcher(), "app/" + uid + "/", "s6") + "/";
        ShareRoutes.putObject(dir + "甲", UIP.getBytes("UTF-8"));
        ShareRoutes.putObject(dir + "乙", UIP.getBytes("UTF-8"));
        CloudConfigurationActivity manager = startScreen(CloudConfigurationActivity.class,
                new Intent(launcher(), CloudConfigurationActivity.class).putExtra("script_id", "s6"));
        manager.findViewById(R.id.rb_cloud_configuration).performClick();
        ShareTestSupport.settle();
        View page = null;
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                page = c instanceof CloudConfigurationChildFragment ? c.getView() : page;
            }
        }
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_list);
        waitUntil("both listed", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        String other = ((CloudConfigurationAdapter) list.getAdapter()).getData().get(1).getObjectKey();

        // the user confirms deleting the first row, then taps the second before the delete is done
        list.getChildAt(0).findViewById(R.id.rl_root).performClick();
        waitBeforeTap();
        page.findViewById(R.id.tv_delete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        list.getChildAt(1).findViewById(R.id.rl_root).performClick();
        waitForToast("删除配置文件成功！");
        assertEquals(java.util.Collections.singletonList(other), cloudSchemes("s6"));

        // the last scheme goes from the cloud elsewhere: a reload empties the list
        waitUntil("one left", () -> list.getAdapter().getItemCount() == 1);
        synchronized (ShareRoutes.class) {
            ShareRoutes.objects.remove(other);
        }
        EventBus.getDefault().post(new Event.RefreshCfgConfigListEvent(5));
        waitUntil("list emptied", () -> list.getAdapter().getItemCount() == 0);
    }
}
