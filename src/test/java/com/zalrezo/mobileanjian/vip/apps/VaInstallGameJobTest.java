package com.zalrezo.mobileanjian.vip.apps;

import static com.zalrezo.mobileanjian.vip.apps.AppsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.lody.virtual.client.core.VirtualCore;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.InstallAppInfo;
import com.zalrezo.mobileanjian.vip.activity.function.UserCenterActivity;
import com.zalrezo.mobileanjian.vip.activity.user.VAInstallGameActivity;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user centre's "安装游戏" puts an installed game into the VirtualApp stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VaInstallGameJobTest {

    @Before
    public void setUp() throws Exception {
        freshAppLists();
        serverWithAccount("gina", "secret1");
        installApp("com.tencent.tmgp.sgame", "王者荣耀", false, 28);
        installApp("com.android.settings", "设置", true, 28);
    }

    @Test
    public void installGameFromTheUserCentre() {
        IntentUtil.toUserCenterActivity(launcher());
        UserCenterActivity centre = start(UserCenterActivity.class, nextStarted(UserCenterActivity.class));
        centre.findViewById(R.id.fuc_install_game_include).performClick();
        VAInstallGameActivity screen = start(VAInstallGameActivity.class, nextStarted(VAInstallGameActivity.class));

        // the games the user installed (system apps left out)
        final ListView list = (ListView) screen.findViewById(R.id.lv_va_install_game);
        waitUntil("installed apps", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        settle();
        assertEquals("王者荣耀", ((InstallAppInfo) list.getAdapter().getItem(0)).getAppName());
        assertFalse(VirtualCore.get().isAppInstalled("com.tencent.tmgp.sgame"));

        clickRow(list, 0);
        waitUntil("install toast", () -> "王者荣耀 安装成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, VirtualCore.get().isAppInstalled("com.tencent.tmgp.sgame"));
    }
}
