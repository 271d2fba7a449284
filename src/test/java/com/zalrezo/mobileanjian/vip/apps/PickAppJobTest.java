package com.zalrezo.mobileanjian.vip.apps;

import static com.zalrezo.mobileanjian.vip.apps.AppsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.SelectApplicationListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.SelectManualInstallAppFragment;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.SelectSystemAppFragment;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.InstallAppInfo;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.service.FloatService;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.view.QuickIndexBar;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Picking the target app of a new click script in ROOT mode (A–Z list, system page, float window over the app). */
@RunWith(RobolectricTestRunner.class)
public class PickAppJobTest {

    @Before
    public void setUp() {
        freshAppLists();
        grantOverlayPermission();
        setRunEnvironment(true);
        installApp("com.tencent.mm", "微信", false, 28);
        installApp("com.qiyi.video", "爱奇艺", false, 28);
        installApp("com.android.chrome", "Chrome", false, 28);
        installApp("com.wuba", "58同城", false, 28);
        installApp("com.baidu.BaiduMap", "百度地图", false, 28);
        installApp("com.android.settings", "设置", true, 28);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((InstallAppInfo) list.getAdapter().getItem(i)).getAppName());
        }
        return names;
    }

    @Test
    public void pickAnInstalledAppOpensTheClickFloatOverIt() {
        // the click list's add button (its ROOT check needs a su binary, which this host has not)
        SelectApplicationListActivity.toSelectApplicationListActivity(launcher(), SelectApplicationListActivity.CLICK_ENTRANCE, false);
        SelectApplicationListActivity picker = start(SelectApplicationListActivity.class, nextStarted(SelectApplicationListActivity.class));

        // installed apps A–Z by pinyin, names not starting with a letter or Chinese last
        ListView list = appList(fragment(picker, SelectManualInstallAppFragment.class), 5);
        assertEquals("[爱奇艺, 百度地图, Chrome, 微信, 58同城]", names(list).toString());

        // the A–Z bar: a finger on "W" shows the letter
        QuickIndexBar bar = (QuickIndexBar) fragment(picker, SelectManualInstallAppFragment.class).getView().findViewById(R.id.quick_index);
        float y = bar.getHeight() / 27f * 22.5f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        TextView hint = (TextView) fragment(picker, SelectManualInstallAppFragment.class).getView().findViewById(R.id.tv_hint);
        assertEquals("W", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());

        // the system page
        picker.findViewById(R.id.rb_system_app).performClick();
        settle();
        assertEquals("[设置]", names(appList(fragment(picker, SelectSystemAppFragment.class), 1)).toString());

        // ROOT mode: tapping an app opens the click float, then the app
        picker.findViewById(R.id.rb_download_install_app).performClick();
        settle();
        clickRow(list, 3);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatService.class.getName(), service.getComponent().getClassName());
        ScriptTempInfo temp = (ScriptTempInfo) service.getSerializableExtra(ScriptTempInfo.class.getName());
        assertEquals(ScriptType.CLICK, temp.getmScriptType());
        assertEquals(PathUtil.getMobileanjianClickPath(), temp.getCategoryPath());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Intent opened = nextStarted("com.tencent.mm.MainActivity");
        assertEquals("com.tencent.mm", opened.getComponent().getPackageName());

        // the float service shows its window over the app
        Robolectric.buildService(FloatService.class, service).create().startCommand(0, 1);
        settle();
        assertFalse("no float window", overlays().isEmpty());
    }
}
