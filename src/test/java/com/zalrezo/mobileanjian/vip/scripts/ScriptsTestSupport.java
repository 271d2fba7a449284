package com.zalrezo.mobileanjian.vip.scripts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.zalrezo.mobileanjian.vip.JobTestSupport;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalrezo.mobileanjian.vip.model.bean.UserInfo;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.Util;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/** Test side of the "my scripts" tests: script files on the Robolectric SD card, screens started from app intents, waiting for the workers. */
final class ScriptsTestSupport extends JobTestSupport {

    private ScriptsTestSupport() {
    }

    /**
     * Robolectric gives each test a new app directory and closes its databases afterwards, while the app keeps
     * its database helpers (DatabaseHelper.getHelper and ORMLite's OpenHelperManager) for the process: drop both
     * and open the helper the way the app's start does, so every DAO of this test uses this test's database.
     */
    static void freshDatabase() {
        try {
            java.lang.reflect.Field instance = DatabaseHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        DatabaseHelper helper = DatabaseHelper.getHelper(BaseApplication.getInstance());
        helper.insertOtherTable();
        OpenHelperManager.setHelper(helper);
    }

    /** Writes name(id).prop (GBK JSON as ScriptHelpManager writes it), name(id).mq and name(id).oc into dir; returns the prop file. */
    static File writeScript(File dir, String name, String id, String scriptType) throws IOException {
        dir.mkdirs();
        File prop = new File(dir, name + "(" + id + ").prop");
        String json = "{\"id\":\"" + id + "\",\"Name\":\"" + name + "\",\"repeat\":1,\"duration\":10,"
                + "\"setStatue\":\"RUN_NUM\",\"scriptType\":\"" + scriptType + "\",\"isFirst\":true,\"gameName\":\"\",\"gamePkg\":\"\"}";
        FileUtils.write(prop, json, "GBK");
        FileUtils.write(new File(dir, name + "(" + id + ").mq"), "TracePrint \"" + name + "\"", "GBK");
        FileUtils.write(new File(dir, name + "(" + id + ").oc"), "[]", "UTF-8");
        return prop;
    }

    static File userFolder(String name) {
        return new File(PathUtil.getMobileAnjianScriptPath(), name);
    }

    /** Logs a user in the way the login screen leaves it (the saved user info); VIP stays off. */
    static void login(String userName) {
        UserInfo userInfo = new UserInfo();
        userInfo.UserID = "1";
        userInfo.UserName = userName;
        userInfo.AvatarUrl = "";
        Util.saveClass(BaseApplication.getInstance(), "share_file_name", "key_user_info;", userInfo);
    }

    static String nextStartedName() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The shown dialog fragment of the given class among the fragment's children. */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(Fragment host, Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = host.getChildFragmentManager().findFragmentByTag(cls.getName());
        assertNotNull(cls.getSimpleName() + " not shown", fragment);
        return (T) fragment;
    }

    static Fragment shownFragment(FragmentActivity activity, Class<? extends Fragment> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        fail(cls.getSimpleName() + " not shown");
        return null;
    }

    static void clickItem(ListView listView, int position) {
        View row = rowView(listView, position);
        listView.performItemClick(row, position, listView.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void longClickItem(ListView listView, int position) {
        View row = rowView(listView, position);
        listView.getOnItemLongClickListener().onItemLongClick(listView, row, position, listView.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row the list shows at position (laid out on screen), or a freshly bound one when it is off screen. */
    static View rowView(ListView listView, int position) {
        View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
        return child != null ? child : listView.getAdapter().getView(position, null, listView);
    }
}
