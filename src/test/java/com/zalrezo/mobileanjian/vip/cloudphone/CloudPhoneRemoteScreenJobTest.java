package com.zalrezo.mobileanjian.vip.cloudphone;

import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.click;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.fragment;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.freshServer;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.latestDialog;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.layout;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.loggedIn;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.open;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.row;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.waitStarted;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zalrezo.ddy.media.bean.DdyUserInfo;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMMainActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.DeviceMediaActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.LoginActivity;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMCloudMobileDeviceFragment;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMCloudMobileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import replacement.server.CloudPhoneRoutes;
import replacement.server.CloudPhoneRoutes.CloudPhone;

/** The remote screen of a cloud phone — stream, resolution, switching device, exit check (through the SDK stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneRemoteScreenJobTest {

    private CloudPhoneRoutes.Account account;

    @Before
    public void setUp() throws Exception {
        freshServer();
        CloudPhone.newDeviceDays = 30;
        account = CloudPhone.addAccount("13800007777", "abc123");
        loggedIn(account);
    }

    private static View popupView(DeviceMediaActivity screen) throws Exception {
        Field field = DeviceMediaActivity.class.getDeclaredField("deviceMenuPopupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(screen);
        View content = popup.getContentView();
        layout(content);
        return content;
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        CloudPhoneTestSupport.settle();
    }

    private static long savedOrderId() {
        return GsonUtils.fromJson(SPUtils.getInstance().getString(DeviceMediaActivity.SAVE_USER_INFO_STRING), DdyUserInfo.class).OrderId;
    }

    @Test
    public void enterADeviceStreamChangeResolutionSwitchDeviceAndExit() throws Exception {
        LoginActivity.actionStart(launcher());
        CMMainActivity home = open(CMMainActivity.class, nextStarted(CMMainActivity.class));
        final ViewPager pager = (ViewPager) fragment(home, CMCloudMobileFragment.class).getView().findViewById(R.id.vp_content);
        waitUntil("device pages", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
        CMCloudMobileDeviceFragment card = fragment(home, CMCloudMobileDeviceFragment.class);
        click(card.getView().findViewById(R.id.iv_content));
        final DeviceMediaActivity screen = open(DeviceMediaActivity.class, waitStarted(DeviceMediaActivity.class));
        assertEquals(account.devices.get(0).orderId, savedOrderId());
        final ViewGroup video = (ViewGroup) screen.findViewById(R.id.videoContainer);
        waitUntil("stream shown", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return video.getChildCount() > 0;
            }
        });

        // the floating menu button opens the menu (it lists the user's cloud phones)
        tap(screen.findViewById(R.id.menu_view));
        // resolution: 1080P is kept and the stream restarts at it
        View menu = popupView(screen);
        click(menu.findViewById(R.id.layout_resolution));
        click(menu.findViewById(R.id.tv_resolution_1080));
        waitUntil("stream restarted", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return video.getChildCount() > 0;
            }
        });
        assertEquals("fhd", SPUtils.getInstance().getString("mode"));

        // switch to the second device: keys and the stop event now name it
        final RecyclerView phones = (RecyclerView) popupView(screen).findViewById(R.id.recycler_view);
        waitUntil("device list", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return phones.getAdapter() != null && phones.getAdapter().getItemCount() == 2;
            }
        });
        layout(popupView(screen));
        click(row(phones, 1));
        final long second = account.devices.get(1).orderId;
        waitUntil("switched", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return savedOrderId() == second;
            }
        });

        // back twice: the exit check asks first
        screen.onBackPressed();
        screen.onBackPressed();
        Dialog exit = latestDialog();
        assertTrue(exit.isShowing());
        click(exit.findViewById(R.id.tv_positive));
        assertTrue(screen.isFinishing());
    }
}
