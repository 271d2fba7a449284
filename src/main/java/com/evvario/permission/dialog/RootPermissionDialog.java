/*
 * Shows a screen-sized, non-cancelable dialog listing the permissions the app still lacks, then
 * requests them when the user taps either button. The static showDialog overloads turn permission
 * names into PermissionBean rows marked isRequest and filter and merge them through
 * Constant.handlerPermissionList. They keep the single live instance in sDialog, dismissing any
 * earlier one first. On a tap, requestPermission collects the isRequest names, hands them to
 * PermissionsHelp with the callback and dismisses the dialog; the context given to showDialog must
 * be an Activity for that cast to succeed.
 */
package com.evvario.permission.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvario.permission.PermissionCallback;
import com.evvario.permission.PermissionsHelp;
import com.evvario.permission.R;
import com.evvario.permission.adapter.RootPermissionAdapter;
import com.evvario.permission.bean.PermissionBean;
import com.evvario.permission.util.Constant;
import com.evvario.permission.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RootPermissionDialog extends BaseDialog {

    private Context mContext;
    private List<PermissionBean> mList;

    private RecyclerView recyclerView;
    private RootPermissionAdapter mAdapter;

    /**
     * The one dialog on screen; both dismissDialog and the dismiss override clear it, so isShow
     * and later showDialog calls do not see an already dismissed instance.
     */
    private static RootPermissionDialog sDialog;

    /**
     * Receives the outcome of the request; showDialog substitutes toast-only handlers when the
     * caller passes null.
     */
    private PermissionCallback permissionCallback;

    public static RootPermissionDialog showDialog(Context context, String... permissionNames) {
        return showDialog(context, null, permissionNames);
    }

    /**
     * 显示dialog
     */
    public static RootPermissionDialog showDialog(Context context, PermissionCallback permissionCallback, String... permissionNames) {
        List<PermissionBean> list = new ArrayList<>();
        for (String permissionName : permissionNames) {
            PermissionBean permissionBean = new PermissionBean();
            permissionBean.PermissionName = permissionName;
            permissionBean.isRequest = true;
            list.add(permissionBean);
        }
        return showDialog(context, permissionCallback, list);
    }

    /**
     * Names given here are marked for request; entries of noRequestlist are appended after them
     * unchanged, so they keep their own isRequest flag and still appear as rows.
     */
    public static RootPermissionDialog showDialog(Context context, PermissionCallback permissionCallback, List<PermissionBean> noRequestlist, String... permissionNames) {
        List<PermissionBean> list = new ArrayList<>();
        for (String permissionName : permissionNames) {
            PermissionBean permissionBean = new PermissionBean();
            permissionBean.PermissionName = permissionName;
            permissionBean.isRequest = true;
            list.add(permissionBean);
        }

        list.addAll(noRequestlist);

        return showDialog(context, permissionCallback, list);
    }

    /**
     * 显示dialog
     */
    public static RootPermissionDialog showDialog(Context context, List<PermissionBean> list) {
        return showDialog(context, null, list);
    }

    /**
     * 显示dialog
     */
    public static RootPermissionDialog showDialog(Context context, PermissionCallback permissionCallback, List<PermissionBean> list) {
        // Tears down any dialog already showing so only one instance exists. The list is then
        // filtered against granted permissions and grouped; an empty result still shows the
        // dialog, with a recycler only 10dp tall.
        dismissDialog();
        sDialog = new RootPermissionDialog(context);
        sDialog.mContext = context;
        sDialog.mList = Constant.handlerPermissionList(context, list);
        if (permissionCallback == null) {
            // Default handlers: short toasts for success and denial, and for
            // denyNotRemindPermission a long toast that lists the names through
            // Constant.getPermissionNames and points to the system settings page.
            sDialog.permissionCallback = new PermissionCallback() {
                @Override
                public void requestPermissionsSuccess() {
                    Toast.makeText(context, "申请权限成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void denyPermission(@NonNull String[] permissionName) {
                    Toast.makeText(context, "申请权限失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void denyNotRemindPermission(@NonNull String[] permissionName) {
                    Toast.makeText(context, "您禁止了" + Constant.getPermissionNames(permissionName) + "，请到系统设置页面允许", Toast.LENGTH_LONG).show();
                }
            };
        } else {
            sDialog.permissionCallback = permissionCallback;
        }
        sDialog.show();
        return sDialog;
    }

    /**
     * 隐藏dialog
     */
    public static void dismissDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    /**
     * 判断dialog是否显示
     */
    public static boolean isShow() {
        return sDialog != null && sDialog.isShowing();
    }

    /**
     * Clears the static reference however the dialog is closed, including the dismiss called from
     * dismissDialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        sDialog = null;
    }

    private RootPermissionDialog(Context context) {
        super(context, R.style.RootPermissionDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDataBeforView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);

        // Sized to the current screen; dimAmount 0.5 darkens whatever lies behind the window by
        // half.
        lp.width = ScreenUtil.getCurrentScreenWidth(mContext);
        lp.height = ScreenUtil.getCurrentScreenHeight(mContext);

        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);

        // Back presses and outside touches are ignored, so the user leaves only through the two
        // buttons, and both of them request permissions.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_root_permission);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // mList must already be set by showDialog; it is the merged and filtered list, not the
        // caller's list.
        mAdapter = new RootPermissionAdapter(mList);
        recyclerView.setAdapter(mAdapter);

        // Show at most 4 rows; beyond that the list scrolls
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // With 6 entries: 70dp*4 + 20dp = 300dp and the remaining rows scroll; with 2 entries:
        // 70dp*2 + 10dp = 150dp.
        if (mList.size() > 4) {
            parms.height = ScreenUtil.dip2px(mContext, 70) * 4 + ScreenUtil.dip2px(mContext, 20);
        } else {
            parms.height = ScreenUtil.dip2px(mContext, 70) * mList.size() + ScreenUtil.dip2px(mContext, 10);
        }
        recyclerView.setLayoutParams(parms);

    }

    @Override
    public void initListener() {

        // Close and acknowledge run the same request, so closing the dialog does not skip the
        // system prompt.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission();
            }
        });

        findViewById(R.id.iv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission();
            }
        });


    }

    private void requestPermission() {

        List<String> permissionNameList = new ArrayList<>();
        for (PermissionBean permissionBean : mList) {
            // Entries appended with isRequest false are shown as rows but left out of the request.
            if (permissionBean.isRequest) {
                permissionNameList.add(permissionBean.PermissionName);
            }
        }

        String[] stringList = permissionNameList.toArray(new String[permissionNameList.size()]);

        PermissionsHelp permission = new PermissionsHelp();
        // Request code 101 is fixed. The dialog is dismissed right after this call without waiting
        // for the result, which is left to PermissionsHelp and permissionCallback.
        permission.requestPermission((Activity) mContext, 101, permissionCallback, stringList);
        RootPermissionDialog.dismissDialog();
    }
}
