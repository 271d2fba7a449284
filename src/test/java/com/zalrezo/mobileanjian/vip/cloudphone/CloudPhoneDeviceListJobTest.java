package com.zalrezo.mobileanjian.vip.cloudphone;

import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.click;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.clickRow;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.fragment;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.freshServer;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.latestDialog;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.loggedIn;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.open;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.rowChild;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMMainActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.LoginActivity;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMCloudMobileAddFragment;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMCloudMobileDeviceFragment;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMCloudMobileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.server.CloudPhoneRoutes;
import replacement.server.CloudPhoneRoutes.CloudPhone;

/** The cloud-phone home and its device list (pager and list modes, refresh, group filter, remark, the device card and its expiry gate). */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneDeviceListJobTest {

    private CloudPhoneRoutes.Account account;

    @Before
    public void setUp() throws Exception {
        freshServer();
        CloudPhone.newDeviceDays = 30;
        account = CloudPhone.addAccount("13800002222", "abc123");
    }

    /** Opens the home from the quick guide's entry with a stored login and waits for the device pages. */
    private CMMainActivity openHome(final int devices) {
        loggedIn(account);
        LoginActivity.actionStart(launcher());
        CMMainActivity home = open(CMMainActivity.class, nextStarted(CMMainActivity.class));
        final ViewPager pager = (ViewPager) fragment(home, CMCloudMobileFragment.class).getView().findViewById(R.id.vp_content);
        waitUntil("device pages", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == devices + 1;
            }
        });
        return home;
    }

    /** Opens the group dialog, waits for its rows and taps the one at the position. */
    private static void chooseGroup(CMCloudMobileFragment list, final int rows, int position) {
        click(list.getView().findViewById(R.id.tv_device_group));
        Dialog dialog = latestDialog();
        final RecyclerView groups = (RecyclerView) dialog.findViewById(R.id.rv_device_group_list);
        waitUntil("groups listed", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return groups.getAdapter().getItemCount() == rows;
            }
        });
        clickRow(dialog, R.id.rv_device_group_list, position);
        CloudPhoneTestSupport.settle();
    }

    @Test
    public void devicesShowAsCardsAndAsListAndTheRemarkIsSaved() {
        final CMMainActivity home = openHome(2);
        CMCloudMobileFragment list = fragment(home, CMCloudMobileFragment.class);
        // page 1 is the first device card, numbered against the total
        final CMCloudMobileDeviceFragment card = fragment(home, CMCloudMobileDeviceFragment.class);
        assertEquals("1/2", ((TextView) card.getView().findViewById(R.id.tv_index)).getText().toString());
        // the card's screenshot comes from the SDK stand-in
        waitUntil("screenshot", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return ((ImageView) card.getView().findViewById(R.id.iv_content)).getDrawable() != null;
            }
        });

        click(list.getView().findViewById(R.id.ib_switch_mode));
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.rl_device_list);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // header + 2 devices
        assertEquals(3, rows.getAdapter().getItemCount());
        click(rowChild(home, rows, 1, R.id.iv_remark_edit));
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("工作机");
        click(dialog.findViewById(R.id.tv_confirm));
        waitUntil("remark saved", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return "工作机".equals(account.devices.get(0).remark);
            }
        });
        waitUntil("row shows remark", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                View remark = CloudPhoneTestSupport.rowChild(home, (RecyclerView) fragment(home, CMCloudMobileFragment.class)
                        .getView().findViewById(R.id.rl_device_list), 1, R.id.tv_devices_remark);
                return ((TextView) remark).getText().toString().contains("工作机");
            }
        });
    }

    @Test
    public void refreshShowsADeviceAddedOnTheServer() {
        CMMainActivity home = openHome(2);
        CloudPhone.devicesPerNewAccount = 1;
        CloudPhoneRoutes.Account other = CloudPhone.addAccount("13800003333", "abc123");
        CloudPhone.devicesPerNewAccount = 2;
        account.devices.add(other.devices.remove(0));
        click(fragment(home, CMCloudMobileFragment.class).getView().findViewById(R.id.ib_refresh));
        final ViewPager pager = (ViewPager) fragment(home, CMCloudMobileFragment.class).getView().findViewById(R.id.vp_content);
        waitUntil("three device pages", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return pager.getAdapter().getCount() == 4;
            }
        });
    }

    @Test
    public void aGroupChosenInTheGroupDialogFiltersTheCards() {
        long games = account.defaultGroupId + 1000000;
        account.groups.put(games, "游戏");
        account.devices.get(1).groupId = games;
        CMMainActivity home = openHome(2);
        CMCloudMobileFragment list = fragment(home, CMCloudMobileFragment.class);
        // 全部, the account's two groups, group management
        chooseGroup(list, 4, 2);
        assertEquals("游戏", ((TextView) list.getView().findViewById(R.id.tv_device_group)).getText().toString());
        ViewPager pager = (ViewPager) list.getView().findViewById(R.id.vp_content);
        assertEquals(2, pager.getAdapter().getCount());
        CMCloudMobileDeviceFragment card = fragment(home, CMCloudMobileDeviceFragment.class);
        assertEquals("1/1", ((TextView) card.getView().findViewById(R.id.tv_index)).getText().toString());
        assertTrue(((TextView) card.getView().findViewById(R.id.tv_device_name)).getText().toString()
                .startsWith(account.devices.get(1).deviceNo));
    }

    @Test
    public void aGroupChosenWithNoDevicesKeepsTheAddDevicePage() {
        CloudPhone.devicesPerNewAccount = 0;
        account = CloudPhone.addAccount("13800006666", "abc123");
        CloudPhone.devicesPerNewAccount = 2;
        CMMainActivity home = openHome(0);
        // 全部, the account's group, group management
        chooseGroup(fragment(home, CMCloudMobileFragment.class), 3, 1);
        assertTrue(fragment(home, CMCloudMobileAddFragment.class).isAdded());
    }

    @Test
    public void anExpiredDeviceOffersRenewalInsteadOfActions() {
        CloudPhone.newDeviceDays = 0;
        account = CloudPhone.addAccount("13800004444", "abc123");
        CMMainActivity home = openHome(2);
        CMCloudMobileDeviceFragment card = fragment(home, CMCloudMobileDeviceFragment.class);
        click(card.getView().findViewById(R.id.tv_more));
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(R.id.tv_message);
        assertNotNull(message);
        assertEquals("设备已过期，请续费后使用", message.getText().toString());
    }
}
