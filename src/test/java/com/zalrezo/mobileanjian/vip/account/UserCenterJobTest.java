package com.zalrezo.mobileanjian.vip.account;

import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.settle;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.account.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.function.LoadOtherFragmentActivity;
import com.zalrezo.mobileanjian.vip.activity.function.UserCenterActivity;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.user.AboutFragment;
import com.zalrezo.mobileanjian.vip.fragment.user.PermissionSettingFragment;
import com.zalrezo.mobileanjian.vip.helper.RecognitionLibraryDownloadHelper;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.DeviceTypeUtils;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.help.PreferenceHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import de.greenrobot.event.EventBus;

/** The user centre (UserCenterActivity + UserCenterFragment), and logging out from it. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobTest {

    private UserCenterActivity centre;

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.start();
        AccountTestSupport.register("carol", "secret1");
        AccountTestSupport.login("carol", "secret1");
        // two downloaded tools
        new File(PathUtil.getMobileanjianFindScript(), "tool1").mkdirs();
        new File(PathUtil.getMobileanjianFindScript(), "tool2").mkdirs();
        FragmentActivity from = launcher();
        IntentUtil.toUserCenterActivity(from);
        centre = startScreen(UserCenterActivity.class, nextStarted(UserCenterActivity.class));
    }

    private String text(int id) {
        return ((TextView) centre.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndTheCounts() {
        assertEquals("carol", text(R.id.fuc_head_tv_nick));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.fuc_exit_account_tv).getVisibility());
        assertEquals("2个", text(R.id.tv_download_tools_count));
        waitUntil("favourites count", () -> "0个".equals(text(R.id.tv_collect_count)));
        assertEquals("0个", text(R.id.tv_script_use_count));
        // not VIP: "open VIP", no crown
        assertEquals(centre.getString(R.string.vip_open), text(R.id.tv_open_vip));
        assertEquals(View.GONE, centre.findViewById(R.id.iv_vip_crown).getVisibility());
    }

    @Test
    public void sweepCodeCountIsKeptInLaterCounts() {
        EventBus.getDefault().post(new Event.FwSweepCodeScriptCountEvent(1, 2));
        EventBus.getDefault().post(new Event.FwScriptCountEvent(1, 3));
        settle();
        assertEquals("5个", text(R.id.tv_script_use_count));
    }

    @Test
    public void switchesWriteTheSettings() {
        boolean vibrate = PreferenceHelp.isOpenVibrator(centre);
        centre.findViewById(R.id.preference_vibrate).performClick();
        assertEquals(!vibrate, PreferenceHelp.isOpenVibrator(centre));
        boolean stop = PreferenceHelp.isCallCloseScript(centre);
        centre.findViewById(R.id.preference_caller_stop).performClick();
        assertEquals(!stop, PreferenceHelp.isCallCloseScript(centre));
    }

    @Test
    public void floatingWindowAndHotkeyCannotBothBeOff() {
        if (PreferenceHelp.isHotKey(centre)) {
            centre.findViewById(R.id.preference_hotkey).performClick();
        }
        assertFalse(PreferenceHelp.isHotKey(centre));
        assertTrue(PreferenceHelp.isOpenFloat(centre));
        centre.findViewById(R.id.preference_floating_window).performClick();
        settle();
        assertTrue(PreferenceHelp.isOpenFloat(centre));
    }

    @Test
    public void runEnvironmentChoiceIsStored() {
        centre.findViewById(R.id.fuc_script_run_include).performClick();
        settle();
        assertTrue(DeviceTypeUtils.isEntranceVa(centre));
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                centre.getSupportFragmentManager().findFragmentByTag("RunEnvironmentSelectDialog");
        dialog.getView().findViewById(R.id.tv_run_environment_root).performClick();
        settle();
        assertFalse(DeviceTypeUtils.isEntranceVa(centre));
        assertEquals("ROOT", ((TextView) centre.findViewById(R.id.fuc_script_run_include)
                .findViewById(R.id.iucl_content_tv)).getText().toString());
    }

    @Test
    public void ocrLibraryIsDownloaded() {
        assertFalse(RecognitionLibraryDownloadHelper.get().isRecognitionLibraryAvailable());
        centre.findViewById(R.id.preference_word_recognition_library).performClick();
        waitUntil("library downloaded", () -> RecognitionLibraryDownloadHelper.get().isRecognitionLibraryAvailable()
                && !centre.findViewById(R.id.preference_word_recognition_library).isClickable());
    }

    @Test
    public void aboutAndPermissionPagesOpen() {
        centre.findViewById(R.id.fuc_about_include).performClick();
        Intent about = nextStarted(LoadOtherFragmentActivity.class);
        assertEquals(AboutFragment.class.getName(), about.getStringExtra(LoadOtherFragmentActivity.class.getName()));
        LoadOtherFragmentActivity page = startScreen(LoadOtherFragmentActivity.class, about);
        assertTrue(((TextView) page.findViewById(R.id.fa_version_tv)).getText().toString().contains("1459"));
        centre.findViewById(R.id.fuc_permission_setting_include).performClick();
        Intent permission = nextStarted(LoadOtherFragmentActivity.class);
        assertEquals(PermissionSettingFragment.class.getName(),
                permission.getStringExtra(LoadOtherFragmentActivity.class.getName()));
    }

    @Test
    public void logoutClearsTheUser() {
        centre.findViewById(R.id.fuc_exit_account_tv).performClick();
        settle();
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertFalse(MyFWConfig.get().isLogin());
        assertEquals(centre.getString(R.string.click), text(R.id.fuc_head_tv_nick));
        assertEquals(View.GONE, centre.findViewById(R.id.fuc_exit_account_tv).getVisibility());
    }
}
