package com.zalrezo.mobileanjian.vip.cloudphone;

import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.click;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.clickRow;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.clickUntilDialog;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.fragment;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.freshServer;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.latestDialog;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.layout;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.loggedIn;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.open;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.row;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zalrezo.ddysdk.order.DdyOrderHelper;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMExtendServiceActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMMainActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMSelectDeviceWithOptionGroupActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.LoginActivity;
import com.zalrezo.mobileanjian.vip.ddy.constant.Constants;
import com.zalrezo.mobileanjian.vip.ddy.dialog.CMDeviceMoreDialog;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMCloudMobileDeviceFragment;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMCloudMobileFragment;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMExtendServiceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import replacement.server.CloudPhoneRoutes;
import replacement.server.CloudPhoneRoutes.CloudPhone;

import java.time.Duration;

/** Device actions from the device card's "more" sheet, and batch reboot/reset from the extended services (home tab and screen). */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneDeviceActionsJobTest {

    private CloudPhoneRoutes.Account account;
    private CMMainActivity home;

    @Before
    public void setUp() throws Exception {
        freshServer();
        CloudPhone.newDeviceDays = 30;
        account = CloudPhone.addAccount("13800005555", "abc123");
        loggedIn(account);
        LoginActivity.actionStart(launcher());
        home = open(CMMainActivity.class, nextStarted(CMMainActivity.class));
        final ViewPager pager = (ViewPager) fragment(home, CMCloudMobileFragment.class).getView().findViewById(R.id.vp_content);
        waitUntil("device pages", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
    }

    @Test
    public void rebootFromTheMoreSheetIsConfirmedAndNotRepeated() {
        CMCloudMobileDeviceFragment card = fragment(home, CMCloudMobileDeviceFragment.class);
        clickRow(clickUntilDialog(card.getView().findViewById(R.id.tv_more)), R.id.rv_menu_list, 3);
        Dialog confirm = latestDialog();
        click(confirm.findViewById(R.id.tv_confirm));
        final long orderId = account.devices.get(0).orderId;
        waitUntil("rebooting", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return DdyOrderHelper.getInstance().getOrderStatus(orderId) == DdyOrderHelper.STATUS_REBOOTING;
            }
        });
        assertEquals("重启设备成功！", ShadowToast.getTextOfLatestToast());

        // the card now shows the device as rebooting; a second reboot (or a reset) is turned away
        clickRow(clickUntilDialog(card.getView().findViewById(R.id.tv_more)), R.id.rv_menu_list, 4);
        assertEquals("设备重置中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedMoreSheetStopsRetryingItsScreenshot() {
        CMCloudMobileDeviceFragment card = fragment(home, CMCloudMobileDeviceFragment.class);
        // the SDK loses its key: the sheet's order lookups fail and it retries them every 2 s
        DdyOrderHelper.getInstance().initKey(null, null);
        try {
            Dialog sheet = clickUntilDialog(card.getView().findViewById(R.id.tv_more));
            Handler retries = ReflectionHelpers.getField(sheet, "mHandler");
            assertTrue(retries.hasMessages(CMDeviceMoreDialog.MSG_DEVICE_SCREEN_SHOT));
            while (retries.hasMessages(CMDeviceMoreDialog.MSG_DEVICE_SCREEN_SHOT)) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // closed while its lookup is on its way; the lookup then fails
            sheet.dismiss();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertFalse(retries.hasMessages(CMDeviceMoreDialog.MSG_DEVICE_SCREEN_SHOT));
        } finally {
            DdyOrderHelper.getInstance().initKey(Constants.DDY_SDK_APP_KEY, "yunphone");
        }
    }

    @Test
    public void batchResetOfAllDevicesFromExtendedServices() {
        click(home.findViewById(R.id.btn_extend_service));
        CMExtendServiceFragment services = fragment(home, CMExtendServiceFragment.class);
        layout(home);
        // tiles: upload, bulk restart, bulk reset
        click(row((RecyclerView) services.getView().findViewById(R.id.rv_menu_list), 2).findViewById(R.id.rl_container));
        final CMSelectDeviceWithOptionGroupActivity select = open(CMSelectDeviceWithOptionGroupActivity.class,
                nextStarted(CMSelectDeviceWithOptionGroupActivity.class));
        final RecyclerView list = (RecyclerView) select.findViewById(R.id.rv_device_list);
        waitUntil("devices listed", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });
        click(select.findViewById(R.id.cb_all_select_status));
        click(select.findViewById(R.id.tv_confirm));
        click(latestDialog().findViewById(R.id.tv_confirm));
        for (final CloudPhoneRoutes.Device device : account.devices) {
            waitUntil("resetting " + device.deviceNo, new CloudPhoneTestSupport.Condition() {
                @Override
                public boolean met() {
                    return DdyOrderHelper.getInstance().getOrderStatus(device.orderId) == DdyOrderHelper.STATUS_RESETTING;
                }
            });
        }
    }

    @Test
    public void extendedServicesScreenFromTheMoreSheetRebootsOnlyTheChosenDevice() {
        CMCloudMobileDeviceFragment card = fragment(home, CMCloudMobileDeviceFragment.class);
        clickRow(clickUntilDialog(card.getView().findViewById(R.id.tv_more)), R.id.rv_menu_list, 5);
        CMExtendServiceActivity services = open(CMExtendServiceActivity.class, nextStarted(CMExtendServiceActivity.class));
        layout(services);
        // tiles: upload, bulk restart, bulk reset
        click(row((RecyclerView) services.findViewById(R.id.rv_menu_list), 1).findViewById(R.id.rl_container));
        CMSelectDeviceWithOptionGroupActivity select = open(CMSelectDeviceWithOptionGroupActivity.class,
                nextStarted(CMSelectDeviceWithOptionGroupActivity.class));
        final RecyclerView list = (RecyclerView) select.findViewById(R.id.rv_device_list);
        waitUntil("devices listed", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });
        layout(select);
        click(row(list, 1));
        click(select.findViewById(R.id.tv_confirm));
        click(latestDialog().findViewById(R.id.tv_confirm));
        final long chosen = account.devices.get(1).orderId;
        waitUntil("rebooting", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return DdyOrderHelper.getInstance().getOrderStatus(chosen) == DdyOrderHelper.STATUS_REBOOTING;
            }
        });
        assertEquals(DdyOrderHelper.STATUS_RUNNING, DdyOrderHelper.getInstance().getOrderStatus(account.devices.get(0).orderId));
    }
}
