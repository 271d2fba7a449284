package com.zalrezo.mobileanjian.vip.find;

import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindFwScriptDetailListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.FindFwScriptDetailListFragment;
import com.zalrezo.mobileanjian.vip.activity.find.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.va.FwScriptUISettingDialogVa;
import com.zalrezo.util.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.server.AccountRoutes;

/** A game's boutique scripts (main screen -> boutique tab -> a game) are listed; running one asks for the run permission, which a non-VIP user is refused
 *  and an FW VIP user is granted: the downloaded script's settings window opens. */
@RunWith(RobolectricTestRunner.class)
public class BoutiqueScriptsJobTest {

    @Before
    public void setUp() throws Exception {
        FindTestSupport.start();
    }

    private ListView scriptList(Intent intent) {
        FindFwScriptDetailListActivity activity = startScreen(FindFwScriptDetailListActivity.class, intent);
        FindFwScriptDetailListFragment fragment = (FindFwScriptDetailListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        FindSwipeRefreshLayout refresh = (FindSwipeRefreshLayout) fragment.getView().findViewById(R.id.find_swipe_refresh_layout);
        return refresh.getListView();
    }

    /** Main screen -> boutique tab -> the first game: its script list, once listed. */
    private ListView boutiqueScripts() {
        MainActivity main = FindTestSupport.startMain();
        main.findViewById(R.id.am_vip_btn).performClick();
        FindTestSupport.settle();
        final ListView games = (ListView) main.findViewById(R.id.lv_fwoo_vip_games);
        waitUntil("games listed", () -> games.getAdapter().getCount() == 2);
        // the game's script count is the scripts the server holds for it
        assertEquals("1个脚本", ((TextView) games.getAdapter().getView(0, null, games).findViewById(R.id.tv_game_script_count)).getText().toString());
        games.performItemClick(null, 0, 0);
        Intent open = nextStarted(FindFwScriptDetailListActivity.class);
        assertEquals(1001L, open.getLongExtra("game_id", 0));
        final ListView list = scriptList(open);
        waitUntil("script listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list;
    }

    @Test
    public void runIsRefusedForAnAccountThatIsNotVip() {
        FindTestSupport.registerAndLogin("fred", "secret1");
        ListView list = boutiqueScripts();
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btn_fw_script_run).performClick();
        String refused = list.getContext().getString(R.string.acquire_script_per_fail);
        waitUntil("refusal shown", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void runByFwVipOpensTheDownloadedScriptsSettingsWindow() throws Exception {
        FindTestSupport.registerAndLogin("vera", "secret1");
        AccountRoutes.fwVipExpireTime.put(AccountRoutes.accounts.get("vera").userId, "2099-01-01");
        ListView list = boutiqueScripts();
        MyFavoriteInfo info = (MyFavoriteInfo) list.getAdapter().getItem(0);
        // the script's package as its download leaves it: <md5 of ScriptPath>.zip holding a .prop
        File zip = new File(PathUtil.getFengWoScriptZip(), MD5Util.MD5(info.ScriptPath) + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("main.prop"));
            out.write("{\"Name\":\"daily\"}".getBytes("GBK"));
        }
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_fw_script_run).performClick();
        waitUntil("settings window", FwScriptUISettingDialogVa::isShowingDialog);
        Dialog window = ShadowDialog.getLatestDialog();
        assertEquals(info.ScriptName, ((TextView) window.findViewById(R.id.tv_fw_float_title)).getText().toString());
        assertEquals(list.getContext().getString(R.string.fw_ui_ready),
                ((TextView) window.findViewById(R.id.tv_fw_float_content)).getText().toString());
    }

    @Test
    public void gameWithoutScriptsShowsTheEmptyView() {
        IntentUtil.toFindFwScriptDetailListActivity(launcher(), 9999, "无脚本游戏");
        final ListView list = scriptList(nextStarted(FindFwScriptDetailListActivity.class));
        final View parent = list.getRootView();
        waitUntil("empty view", () -> parent.findViewById(R.id.vel_error_tips) != null
                && parent.findViewById(R.id.vel_error_tips).getVisibility() == View.VISIBLE);
        assertEquals(list.getContext().getString(R.string.no_script_list),
                ((android.widget.TextView) parent.findViewById(R.id.vel_error_tips)).getText().toString());
    }
}
