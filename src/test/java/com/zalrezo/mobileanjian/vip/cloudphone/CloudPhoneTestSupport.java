package com.zalrezo.mobileanjian.vip.cloudphone;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalrezo.mobileanjian.vip.JobTestSupport;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMMainActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.LoginActivity;
import com.zalrezo.mobileanjian.vip.ddy.constant.Constants;
import com.zalrezo.mobileanjian.vip.ddy.entity.UserInfo;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import replacement.server.CloudPhoneRoutes;
import replacement.server.ReplacementServer;

/** Test side of the cloud-phone tests: the server, a clean cloud-phone login state, screens started from app intents. */
final class CloudPhoneTestSupport extends JobTestSupport {

    private CloudPhoneTestSupport() {
    }

    /** Starts the replacement server with an empty cloud-phone store and forgets any cloud-phone login. */
    static ReplacementServer freshServer() throws IOException {
        ReplacementServer server = ReplacementServer.start();
        CloudPhoneRoutes.CloudPhone.clear();
        server.received.clear();
        Constants.DDY_SDK_APP_KEY_HAS_INIT = false;
        Constants.DDY_SDK_APP_KEY = "";
        Constants.UCID = "";
        AppSPUtils.getInstance().logout();
        return server;
    }

    /** Leaves the app logged in as LoginActivity does after a successful login (key loaded, SDK UCID kept). */
    static void loggedIn(CloudPhoneRoutes.Account account) {
        AppSPUtils.getInstance().loginSuccess();
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(String.valueOf(account.userId));
        userInfo.setHeadImg(account.headImg);
        userInfo.setUserFolderName(account.folder);
        userInfo.setPhoneNumber(account.phone);
        AppSPUtils.getInstance().putUserInfo(userInfo);
        Constants.UCID = "ucid_" + account.userId;
        AppSPUtils.getInstance().setDdyUCID(Constants.UCID);
    }

    /** Opens the cloud-phone home the way the quick guide does with a stored login, and waits for the SDK key. */
    static CMMainActivity home() {
        LoginActivity.actionStart(launcher());
        CMMainActivity home = open(CMMainActivity.class, nextStarted(CMMainActivity.class));
        waitUntil("SDK key", new Condition() {
            @Override
            public boolean met() {
                return Constants.DDY_SDK_APP_KEY_HAS_INIT;
            }
        });
        return home;
    }

    /** Waits until the app starts the expected screen; returns its intent. */
    static Intent waitStarted(final Class<? extends Activity> expected) {
        final Intent[] started = new Intent[1];
        waitUntil(expected.getSimpleName() + " started", new Condition() {
            @Override
            public boolean met() {
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                while (intent != null && !intent.getComponent().getClassName().equals(expected.getName())) {
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                started[0] = intent;
                return intent != null;
            }
        });
        return started[0];
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The first fragment of the class among the activity's fragments and their children. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        T found = find(activity.getSupportFragmentManager().getFragments(), cls);
        assertNotNull(cls.getSimpleName() + " not shown", found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
            if (f.isAdded()) {
                T child = find(f.getChildFragmentManager().getFragments(), cls);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Lays the window out at a phone size, so lists bind their rows. */
    static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with the id inside the row at the adapter position (the list is laid out first). */
    static View rowChild(Activity activity, RecyclerView list, int position, int id) {
        layout(activity);
        return row(list, position).findViewById(id);
    }

    /** The row view at the adapter position of a list that is already laid out (see layout). */
    /** Waits until the list's first row shows its icon (manage_item_iv) as a loaded picture. */
    static void waitForIcon(final Activity screen, final RecyclerView list) {
        waitUntil("icon shown", new Condition() {
            @Override
            public boolean met() {
                layout(screen);
                return ((ImageView) row(list, 0).findViewById(R.id.manage_item_iv)).getDrawable() instanceof BitmapDrawable;
            }
        });
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not bound", holder);
        return holder.itemView;
    }

    /** Clicks the row at the position of a list in a dialog (laid out again until the row is bound). */
    static void clickRow(final Dialog dialog, int listId, final int position) {
        final RecyclerView list = (RecyclerView) dialog.findViewById(listId);
        waitUntil("row " + position + " bound", new Condition() {
            @Override
            public boolean met() {
                layout(dialog.getWindow().getDecorView());
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        click(row(list, position));
    }

    /** The dialog shown last (android.app.Dialog). */
    static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /**
     * Taps the view until it shows a new dialog: the device card ignores taps within 1 s (wall
     * clock) of its last accepted one, which may be one of an earlier test.
     */
    static Dialog clickUntilDialog(final View view) {
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog before = ShadowDialog.getLatestDialog();
        waitUntil("a dialog from the tap", new Condition() {
            @Override
            public boolean met() {
                click(view);
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest != null && latest != before && latest.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
