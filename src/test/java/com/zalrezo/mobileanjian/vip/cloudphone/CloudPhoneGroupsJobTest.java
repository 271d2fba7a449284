package com.zalrezo.mobileanjian.vip.cloudphone;

import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.click;
import static com.zalrezo.mobileanjian.vip.cloudphone.CloudPhoneTestSupport.clickRow;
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

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMDeviceGroupActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMDeviceManagerActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMMainActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.LoginActivity;
import com.zalrezo.mobileanjian.vip.ddy.fragment.CMCloudMobileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import replacement.server.CloudPhoneRoutes;
import replacement.server.CloudPhoneRoutes.CloudPhone;

/** Device groups — create, rename, move devices into a group, delete (from the home's group picker). */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneGroupsJobTest {

    private CloudPhoneRoutes.Account account;

    @Before
    public void setUp() throws Exception {
        freshServer();
        CloudPhone.newDeviceDays = 30;
        account = CloudPhone.addAccount("13800006666", "abc123");
        loggedIn(account);
    }

    private static void waitRows(final RecyclerView list, final int count) {
        waitUntil(count + " rows", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
    }

    private long groupNamed(String name) {
        for (Map.Entry<Long, String> g : account.groups.entrySet()) {
            if (g.getValue().equals(name)) {
                return g.getKey();
            }
        }
        return 0;
    }

    private void typeInDialogAndConfirm(String text) {
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_group_name)).setText(text);
        click(dialog.findViewById(R.id.tv_confirm));
    }

    @Test
    public void createRenameMoveAndDeleteAGroup() {
        LoginActivity.actionStart(launcher());
        CMMainActivity home = open(CMMainActivity.class, nextStarted(CMMainActivity.class));
        final ViewPager pager = (ViewPager) fragment(home, CMCloudMobileFragment.class).getView().findViewById(R.id.vp_content);
        waitUntil("device pages", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
        // group picker: 全部, 默认分组, 分组管理
        click(fragment(home, CMCloudMobileFragment.class).getView().findViewById(R.id.tv_device_group));
        Dialog picker = latestDialog();
        waitRows((RecyclerView) picker.findViewById(R.id.rv_device_group_list), 3);
        clickRow(picker, R.id.rv_device_group_list, 2);

        CMDeviceGroupActivity groups = open(CMDeviceGroupActivity.class, nextStarted(CMDeviceGroupActivity.class));
        RecyclerView list = (RecyclerView) groups.findViewById(R.id.rv_device_group_list);
        waitRows(list, 2); // header + 默认分组

        click(row(layoutFirst(groups, list), 0).findViewById(R.id.ll_create_groups));
        typeInDialogAndConfirm("游戏");
        waitRows(list, 3);
        final long gameGroup = groupNamed("游戏");
        assertFalse(gameGroup == 0);

        click(row(layoutFirst(groups, list), 2).findViewById(R.id.iv_edit));
        typeInDialogAndConfirm("游戏机");
        waitUntil("renamed", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return "游戏机".equals(account.groups.get(gameGroup));
            }
        });

        // move the first device into the group
        click(groups.findViewById(R.id.tv_move_group));
        CMDeviceManagerActivity manager = open(CMDeviceManagerActivity.class, nextStarted(CMDeviceManagerActivity.class));
        RecyclerView devices = (RecyclerView) manager.findViewById(R.id.rv_device_list);
        waitRows(devices, 2);
        click(row(layoutFirst(manager, devices), 0));
        click(manager.findViewById(R.id.ll_move_group));
        Dialog move = latestDialog();
        waitRows((RecyclerView) move.findViewById(R.id.rv_device_group_list), 3); // header + 2 groups
        layout(move.getWindow().getDecorView());
        click(row((RecyclerView) move.findViewById(R.id.rv_device_group_list), 2).findViewById(R.id.tv_content));
        final CloudPhoneRoutes.Device first = account.devices.get(0);
        waitUntil("device moved", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return first.groupId == gameGroup;
            }
        });

        // delete the group: its device goes back to the default group
        click(row(layoutFirst(groups, list), 2).findViewById(R.id.iv_delete));
        click(latestDialog().findViewById(R.id.tv_confirm));
        waitUntil("group deleted", new CloudPhoneTestSupport.Condition() {
            @Override
            public boolean met() {
                return !account.groups.containsKey(gameGroup);
            }
        });
        assertEquals(account.defaultGroupId, first.groupId);
        waitRows(list, 2);
    }

    private static RecyclerView layoutFirst(android.app.Activity activity, RecyclerView list) {
        layout(activity);
        return list;
    }
}
