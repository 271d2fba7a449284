package com.zalrezo.mobileanjian.vip.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.app.ClickAppActivity;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.FindFragment;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.FwooVipFragment;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.GameFragmentOnMain;
import com.zalrezo.mobileanjian.vip.activity.find.manager.BottomTabManager;
import com.zalrezo.mobileanjian.vip.fragment.quickguide.QuickGuideFragment;
import com.zalrezo.mobileanjian.vip.service.DownloadApkService;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.va.CreateAddClickOrRecordDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import replacement.server.ReplacementServer;

/** The main screen's bottom tabs, "+" and back. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobTest {

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        for (String tab : new String[]{"boutique_assist_switch", "find_switch", "game_switch"}) {
            BottomTabManager.getInstance().putTabSetting(tab, BottomTabManager.TAG_ENABLE);
        }
    }

    @After
    public void tearDown() {
        StartTestSupport.closeDialogs();
    }

    /** The main screen as the splash opens it (IntentUtil.toMainActivity). */
    static MainActivity startMain() {
        FragmentActivity from = StartTestSupport.start(FragmentActivity.class, null);
        IntentUtil.toMainActivity(from);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = StartTestSupport.start(MainActivity.class, intent);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static Fragment shown(MainActivity main, Class<?> cls) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(cls.getName());
        assertNotNull(cls.getSimpleName() + " not added", fragment);
        assertFalse(cls.getSimpleName() + " hidden", fragment.isHidden());
        assertNotNull(fragment.getView());
        return fragment;
    }

    private static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tabsSwitchTheContentAndTheLastTabIsRemembered() throws Exception {
        MainActivity main = startMain();
        shown(main, QuickGuideFragment.class);
        assertTrue(main.findViewById(R.id.quick_guide_btn).isSelected());

        tap(main, R.id.am_find_btn);
        shown(main, FindFragment.class);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(QuickGuideFragment.class.getName()).isHidden());
        assertEquals(View.GONE, main.findViewById(R.id.am_find_new_red_iv).getVisibility());

        tap(main, R.id.am_vip_btn);
        final Fragment vip = shown(main, FwooVipFragment.class);
        assertTrue(main.findViewById(R.id.am_vip_btn).isSelected());
        // the FW games come from the server
        assertTrue(StartTestSupport.waitFor(new StartTestSupport.Condition() {
            @Override
            public boolean met() {
                return ((ListView) vip.getView().findViewById(R.id.lv_fwoo_vip_games)).getAdapter().getCount() == 2;
            }
        }));

        tap(main, R.id.am_game_btn);
        shown(main, GameFragmentOnMain.class);
        assertEquals(MainActivity.TYPE_ABNORMAL_GAME, SharepreferenceUtil.getSharePreInt(main, "share_file_name", "key_maim_label;", 0));

        MainActivity again = startMain();
        shown(again, GameFragmentOnMain.class);
        assertTrue(again.findViewById(R.id.am_game_btn).isSelected());
    }

    @Test
    public void plusOpensTheCreateDialog() {
        MainActivity main = startMain();
        tap(main, R.id.main_add_iv);
        assertTrue(CreateAddClickOrRecordDialog.isShowingDialog());
        CreateAddClickOrRecordDialog dialog = (CreateAddClickOrRecordDialog) main.getSupportFragmentManager()
                .findFragmentByTag(CreateAddClickOrRecordDialog.TAG);
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.tv_create_click).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ClickAppActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CreateAddClickOrRecordDialog.isShowingDialog());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = startMain();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        main.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent stopped;
        do {
            stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        } while (stopped != null && !DownloadApkService.class.getName().equals(stopped.getComponent().getClassName()));
        assertNotNull("the download service was not stopped", stopped);
    }

    @Test
    public void serverSwitchesHideTabs() {
        BottomTabManager.getInstance().putTabSetting("game_switch", BottomTabManager.TAG_DISABLE);
        BottomTabManager.getInstance().putTabSetting("find_switch", BottomTabManager.TAG_DISABLE);
        MainActivity main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.am_game_btn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_find_container).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.am_vip_btn).getVisibility());
    }
}
