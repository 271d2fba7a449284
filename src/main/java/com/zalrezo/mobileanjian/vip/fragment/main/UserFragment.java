/*
 * Shows the user's script directories in a list and manages them: it opens fixed entries and
 * directories on click, and enters a multi-select edit mode on long click for delete and rename.
 * Background tasks from ThreadPoolManager and CloudStorageApi report back through myHandler, and
 * EventBus events and a local broadcast refresh or reorder the shared myApps list. The adapter is
 * built over that same list instance, so every change is made in place and then followed by a
 * notifyDataSetChanged call. The edit-mode flag is persisted under key_userfragment_edit when
 * entering or leaving edit mode and on destroy.
 */
package com.zalrezo.mobileanjian.vip.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalrezo.cloudstorage.CloudStorageApi;
import com.zalrezo.core.receiver.BroadcastReceiver;
import com.zalrezo.core.utils.debug.Log;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.adapter.BasicUserMyAppAdapter;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.AppEvent;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.inf.ActionBarOpera;
import com.zalrezo.mobileanjian.vip.inf.RightBtnOpera;
import com.zalrezo.mobileanjian.vip.manager.AutorunScriptManager;
import com.zalrezo.mobileanjian.vip.manager.ImageLoaderManager;
import com.zalrezo.mobileanjian.vip.manager.ThreadPoolManager;
import com.zalrezo.mobileanjian.vip.manager.UMManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;
import com.zalrezo.mobileanjian.vip.model.ActionBarViewEnum;
import com.zalrezo.mobileanjian.vip.model.bean.FloatEditBean;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.thread.DeleteListMyApp;
import com.zalrezo.mobileanjian.vip.thread.GetUserMyAppInfo;
import com.zalrezo.mobileanjian.vip.thread.RenameOneMyApp;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.ActionBarBottomFactory;
import com.zalrezo.mobileanjian.vip.view.ActionBarBottomRDLayout;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;
import com.zalrezo.mobileanjian.vip.view.DialogFactory;
import com.zalrezo.mobileanjian.vip.view.ScriptTipsTextView;
import com.zalrezo.mobileanjian.vip.view.dialog.FloatEditFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.MainAppGudieClickDialogFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.MainAppGudieUserDialogFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.RenameFloatEditFragment;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 个人中心中的脚本管理界面
 *
 *
 */
public class UserFragment extends BasicFragment implements RightBtnOpera, AdapterView.OnItemLongClickListener, ActionBarOpera, AdapterView.OnItemClickListener {

    private final static String TAG = UserFragment.class.getSimpleName();

    /**
     * Bottom bar for edit mode: hidden in initDataAfterView and cacleClickEvent, and shown only
     * after a long click enters edit mode.
     */
    private ActionBarBottomRDLayout bottomLinearInclude;

    private BasicUserMyAppAdapter adapter;

    private ListView userLv;

    /**
     * Shared with the adapter and the background tasks; the first DEFAULT_LIST_LENGTH entries are
     * fixed rows, and entries from index DEFAULT_LIST_LENGTH onward are the user-created
     * directories that edit mode can select.
     */
    private List<MyApp> myApps = new ArrayList<MyApp>();
    private FloatEditFragment createFileDialog;
    private RenameFloatEditFragment renameDialog;
    /**
     * Count of fixed rows at the top of myApps; size minus this value is the number of selectable
     * directories, e.g. 8 entries give 3.
     */
    public final static int DEFAULT_LIST_LENGTH = 5;
    private ImageView headIconIv;
    private ScriptTipsTextView scriptTips;

    private LinearLayout ufAbLayout;

    /**
     * Whether the red point on the first row has been seen; loaded from and written back to shared
     * preferences.
     */
    private boolean isRedPointLook = false;

    private int clickPosition;
    /**
     * True while edit mode is on; it blocks normal item clicks and further long clicks until
     * cacleClickEvent clears it.
     */
    private boolean isItemClick;

    private UserMyAppBroadcastReceiver receiver;

    /**
     * Passed unchanged to every helper and task that loads, deletes, renames or reorders the list.
     */
    private ScriptType type = ScriptType.ONOE;
    private int mDownNum;
    private int mUpNum;
    /**
     * Makes the analytics event for the script count fire only once per fragment instance, however
     * many count messages arrive.
     */
    private boolean mIsSendAppBuriedEvent;

    /**
     * Bound to the looper of the thread that constructs the fragment; background tasks post their
     * results here by message code.
     */
    private Handler myHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // Results other than the counts are dropped once the fragment is no longer attached.
            if (msg.what != 17 && !isAdded()) {
                return;
            }
            // Message 17 is let through after detach so the counts still reach UserInfoManager;
            // all other codes were already dropped above when the fragment is detached.
            switch (msg.what) {
                case 275:
                    //刷新列表
                    List<MyApp> list = (List<MyApp>) msg.obj;
                    // The list is refilled in place rather than replaced, because the adapter
                    // holds this same instance.
                    myApps.clear();
                    myApps.addAll(list);
                    adapter.notifyDataSetChanged(myApps);
                    break;
                case 274:
                    //删除成功
                    EventBus.getDefault().post(new Event.CloudScriptNumberEvent(UserInfoManager.getInstance().getmDownScriptNumber(), UserInfoManager.getInstance().getmUpScriptNumber()));
                    // Selection counts travel as signed deltas, so the deleted count in arg1 is
                    // sent negated to lower the selected total.
                    EventBus.getDefault().post(new Event.UserMyAppSelectNumberEvent(-msg.arg1));
                    // Uses the list size as it stands when this message arrives; e.g. 7 entries
                    // leave a selectable total of 2.
                    EventBus.getDefault().post(new Event.UserMyAppSelectAllSetAllCountEvent(myApps.size() - DEFAULT_LIST_LENGTH));
                    EventBus.getDefault().post(new Event.ActionBarBottomSetSelectAllEvent(myApps.size() - DEFAULT_LIST_LENGTH));
                    EventBus.getDefault().post(new Event.ActionBarBottomDeleteEvent());
                    ProjectHelpUtil.repeatRefreshBluePointForMyApps(myApps, type, 1);
                    adapter.notifyDataSetChanged();
                    break;
                case 273:
                    //重命名成功
                    EventBus.getDefault().post(new Event.UserMyAppRenameEvent((MyApp) msg.obj));
                    // renameDialog is assigned in actionbarOpera's RENAME branch, which must run
                    // before this rename result arrives.
                    renameDialog.dismiss();
                    break;
                case 277:
                    ToastUtil.showToast(getActivity(), "文件名已经存在");
                    break;
                case 17:
                    //脚本数量
                    mDownNum = msg.arg1;
                    mUpNum = msg.arg2;
                    // getString needs an attached fragment, so the text is only updated while
                    // added, while the counts below are stored either way.
                    if (isAdded()) {
                        scriptTips.setText(getString(R.string.script_tips, mUpNum, mDownNum));
                    }
                    UserInfoManager.getInstance().setmDownScriptNumber(mDownNum);
                    UserInfoManager.getInstance().setmUpScriptNumber(mUpNum);
                    if (!mIsSendAppBuriedEvent) {
                        mIsSendAppBuriedEvent = true;
                        AppBuriedClickAgent.get().onEvent(getActivity(), 1019, "我的脚本", String.valueOf(mUpNum));
                    }
                    break;
            }
            // Every message that reaches here re-enables the list and dismisses the progress
            // dialog, undoing what the broadcast receiver and the load calls set.
            userLv.setClickable(true);
            userLv.setFocusable(true);
            userLv.setEnabled(true);
            dismisProgressDialog();
        }

        ;
    };

    @Override
    public void initDataBeforView() {
        // Registering here lets the onEventMainThread methods below receive events on the main
        // thread; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_user, container, false);
        ufAbLayout = (LinearLayout) view.findViewById(R.id.fmu_ab);
        scriptTips = (ScriptTipsTextView) view.findViewById(R.id.script_tips_tv);
        ActionBarFactory factory = new ActionBarFactory();
        // Builds the normal action bar with this fragment as the callback for actionbarOpera and
        // setObject.
        factory.initActionBarForUserFragment(getActivity(), ufAbLayout, this);

        bottomLinearInclude = (ActionBarBottomRDLayout) view.findViewById(R.id.fmu_bottom_include);
        ActionBarBottomFactory bottomFactory = new ActionBarBottomFactory();
        // The bottom bar reports its buttons back through this fragment's callbacks.
        bottomFactory.initActionbarForRD(bottomLinearInclude, this);

        userLv = (ListView) view.findViewById(R.id.fmu_lv);
        return view;
    }

    @Override
    public void initDataAfterView() {
        SlLog.i(TAG, "initDataAfterView --> ");
        receiver = new UserMyAppBroadcastReceiver();
        // Another component can trigger a full reload by sending this local action; see
        // UserMyAppBroadcastReceiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("local_action_of_connection_refresh_script_list"));
        // Counts and avatar are requested only when both UserInfoManager and MyFWConfig report a
        // login.
        if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
            scriptTips.setVisibility(View.VISIBLE);
            scriptTips.setText(getString(R.string.script_tips, 0, 0));
            // The counts come back asynchronously as message 17 on myHandler; until then the tips
            // show zero for both.
            CloudStorageApi.getInstance().GetCloudAndLocalScriptsNum(myHandler, UserInfoManager.getInstance().getUserInfo().UserName);
            ImageLoader.getInstance().displayImage(UserInfoManager.getInstance().getUserInfo().AvatarUrl, headIconIv, ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
        }
        // Restores whether the first row's red point was already seen, defaulting to unseen.
        isRedPointLook = SharepreferenceUtil.getSharePreBoolean(getActivity(), "share_file_name", "key_red_point", false);
        bottomLinearInclude.setVisibility(View.GONE);
        // The adapter wraps myApps itself, which is why all later updates mutate that list instead
        // of assigning a new one.
        adapter = new BasicUserMyAppAdapter(getActivity(), myApps);
        adapter.setIsRedPointLook(isRedPointLook);
        userLv.setAdapter(adapter);

        // The push registration id is only read here to be logged.
        String device_token = PushAgent.getInstance(getActivity()).getRegistrationId();

        Log.i(UMManager.class.getSimpleName(), "device_token:" + device_token);
    }

    private void showMainGuideDialogFragment() {
        // The guide dialog appears only while the preference flag is still false.
        boolean isShowMainGuide = SharepreferenceUtil.getSharePreBoolean(getActivity().getApplicationContext(), "share_file_name", "key_share_main_guide_user", false);
        if (!isShowMainGuide) {
            MainAppGudieUserDialogFragment dialogFragment = new MainAppGudieUserDialogFragment();
            // Shown on the child fragment manager so its lifetime follows this fragment.
            dialogFragment.show(getChildFragmentManager(), MainAppGudieClickDialogFragment.class.getName());
        }
    }

    @Override
    public void initListener() {
        userLv.setOnItemLongClickListener(this);
        userLv.setOnItemClickListener(this);
    }

    @Override
    public void rightBtnOpera(ActionBarOperaEnum type, Object param) {
        // Called back from the confirm, rename and create dialogs that actionbarOpera opens, so
        // each branch assumes its dialog field is already set.
        switch (type) {
            case DELETE:
                showProgressDialog(true);
                // DeleteListMyApp gets the list, handler and fixed-row count; its result arrives
                // as message 274.
                ThreadPoolManager.execute(new DeleteListMyApp(myApps, this.type, getActivity(), myHandler, DEFAULT_LIST_LENGTH));
                break;
            case RENAME:
                String rename = String.valueOf(param);
                // A blank name just closes the dialog without changes.
                if (rename != null && !rename.trim().equals("")) {
                    MyApp checkedApp = ProjectHelpUtil.getMyAppIsChecked(myApps);
                    // Names of the fixed rows are reserved; the dialog stays open so the user can
                    // type another name.
                    if (rename.equals("未分类") || rename.equals("如何写脚本") || rename.equals(getString(R.string.menu_click)) || rename.equals(getString(R.string.menu_record))) {
                        ToastUtil.showToast(getActivity(), "为关键字，无法重命名");
                    } else if (checkedApp != null && rename.equals(checkedApp.userName)) {
                        renameDialog.dismiss();
                    } else {
                        showProgressDialog(true);
                        // The result arrives as message 273, or 277 when the name is already
                        // taken.
                        ThreadPoolManager.execute(new RenameOneMyApp(myApps, this.type, rename, getActivity(), myHandler, DEFAULT_LIST_LENGTH));
                    }
                } else {
                    renameDialog.dismiss();
                }
                break;
            case CREATE_NEW_FILE:
                String newName = (String) param;
                if (newName != null && !newName.trim().equals("")) {
                    // Creating checks one more reserved name than renaming does: the share-script
                    // row title.
                    if (newName.equals("未分类") || newName.equals("如何写脚本") || newName.equals(getString(R.string.menu_click)) || newName.equals(getString(R.string.menu_record)) || newName.equals(getString(R.string.menu_share_scipt))) {
                        ToastUtil.showToast(getActivity(), "为关键字，无法重命名");
                    } else {
                        // A false result is treated as a name clash and the dialog stays open.
                        boolean isSaveSuccess = ProjectHelpUtil.saveListMyAppToShare((String) param, myApps, getActivity());
                        if (isSaveSuccess) {
                            createFileDialog.dismiss();
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(getActivity(), "文件名已经存在");
                        }
                    }
                } else {
                    createFileDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long clicks are ignored while already in edit mode.
        if (!isItemClick) {
            //第一项之外，且列表中有自建目录时才进入编辑状态
            if (position != 0 && myApps.size() > DEFAULT_LIST_LENGTH) {
                if (!isItemClick) {
                    SharepreferenceUtil.putSharePreBoolean(getActivity(), "share_file_name", "key_userfragment_edit", true);
                    isItemClick = true;
                    adapter.setIsShowCheckBox(true);
                    // The action bar switches to select mode sized to the user directories, e.g. 9
                    // entries give 4.
                    new ActionBarFactory().initActionBarForUserMyApp(getActivity(), getResources().getString(R.string.select), ufAbLayout, this, myApps.size() - 5);
                    bottomLinearInclude.setVisibility(View.VISIBLE);
                    bottomLinearInclude.setSelectScriptAllCount(myApps.size() - 5);
                    // The selection starts empty each time edit mode is entered.
                    bottomLinearInclude.setCheckedCount(0);
                    EventBus.getDefault().post(new Event.MainActivityEvent(false));
                    EventBus.getDefault().post(new Event.UserMyAppShowCheckboxEvent(true));
                    // The long-clicked directory is announced so other listeners can pre-select
                    // it.
                    EventBus.getDefault().post(new Event.UserMyAppLongClickEvent(myApps.get(position)));
                }
            }
        }
        // Returning true consumes the long click, so onItemClick is not also delivered for it.
        return true;
    }


    @Override
    public void actionbarOpera(ActionBarOperaEnum type) {
        switch (type) {
            case DELETE:
                // The confirm dialog calls back into rightBtnOpera with DELETE; without any
                // selection only a toast appears.
                if (ProjectHelpUtil.isShowDeleteDialogMyApps(myApps)) {
                    DialogFactory.showDeleteDialog(getChildFragmentManager(), this, FloatEditBean.getDeleteFloatBean(getActivity(), getString(R.string.confirm_delete_app, ProjectHelpUtil.getMyAppCheckedCount(myApps))));
                } else {
                    ToastUtil.showToast(getActivity(), "请选择目录");
                }
                break;
            case RENAME:
                if (ProjectHelpUtil.isShowEditDialogToMyApps(myApps)) {
                    MyApp myApp = ProjectHelpUtil.getMyAppIsChecked(myApps);
                    // Keeps the dialog in renameDialog so rightBtnOpera and message 273 can
                    // dismiss it.
                    renameDialog = DialogFactory.showRenameEditDialog(getChildFragmentManager(), this, FloatEditBean.getEditFlloatBean(getActivity(), myApp.userName));
                } else {
                    ToastUtil.showToast(getActivity(), "请选择一个目录");
                }
                break;
            case CREATE_NEW_FILE:
                // The suggested name comes from ProjectHelpUtil.getCreateFileName over the current
                // list.
                createFileDialog = DialogFactory.showCreateNewFileFloat(getChildFragmentManager(), FloatEditBean.getNewCreateFlloatBean(getActivity(), ProjectHelpUtil.getCreateFileName(myApps)), this);
                break;
            case CLOUD:
                // Cloud scripts open only when logged in; otherwise the login screen is opened
                // first.
                if (UserInfoManager.getInstance().isLogin()) {
                    IntentUtil.toCloudScriptActivity(getActivity());
                } else {
                    IntentUtil.toLoginToCloudActivity(getActivity());
                }
                break;
            case HEAD_ICON:
                IntentUtil.toUserCenterActivity(getActivity());
                break;
            case ALL_CHECK:
                // Only the user directories past DEFAULT_LIST_LENGTH are checked; the counts
                // posted next are positive deltas, e.g. +3 for 8 entries.
                ProjectHelpUtil.setAllMyAppsChecked(myApps, true, DEFAULT_LIST_LENGTH);
                EventBus.getDefault().post(new Event.UserMyAppAllCheckboxEvent(true));
                EventBus.getDefault().post(new Event.UserMyAppSelectNumberEvent(myApps.size() - DEFAULT_LIST_LENGTH));
                EventBus.getDefault().post(new Event.UserMyAppSelectAllOrNoAllEvent(myApps.size() - DEFAULT_LIST_LENGTH));
                EventBus.getDefault().post(new Event.ActionBarBottomRDLayoutEvent(myApps.size() - DEFAULT_LIST_LENGTH));
                break;
            case NO_ALL_CHECK:
                ProjectHelpUtil.setAllMyAppsChecked(myApps, false, DEFAULT_LIST_LENGTH);
                // Unchecking posts the same amount negated, e.g. -3 for 8 entries, so listeners
                // subtract it.
                EventBus.getDefault().post(new Event.UserMyAppSelectNumberEvent(-(myApps.size() - DEFAULT_LIST_LENGTH)));
                EventBus.getDefault().post(new Event.UserMyAppSelectAllOrNoAllEvent(-(myApps.size() - DEFAULT_LIST_LENGTH)));
                EventBus.getDefault().post(new Event.UserMyAppAllCheckboxEvent(false));
                EventBus.getDefault().post(new Event.ActionBarBottomRDLayoutEvent(-(myApps.size() - DEFAULT_LIST_LENGTH)));
                break;
            case CANCLE:
                cacleClickEvent();
                break;
        }
    }

    @Override
    public void setObject(Object object, ActionBarViewEnum type) {
        switch (type) {
            case HEAD_ICON:
                // Each time the action bar is rebuilt it hands over a new head icon view; the
                // previous view's drawable is copied so the avatar stays visible.
                ImageView iv = (ImageView) object;
                if (headIconIv != null) {
                    iv.setImageDrawable(headIconIv.getDrawable());
                }
                headIconIv = iv;
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (!isItemClick) {
            // Row 0 opens the script-writing guide and marks its red point as seen on first visit,
            // unless AutorunScriptManager reports type 1, which only shows a toast.
            if (position == 0) {
                if (AutorunScriptManager.getInstance().getType() == 1) {
                    ToastUtil.showToast(getContext(), "此模块，自启动暂不支持");
                } else {
                    if (!isRedPointLook) {
                        isRedPointLook = true;
                        adapter.setIsRedPointLook(isRedPointLook);
                        SharepreferenceUtil.putSharePreBoolean(getActivity(), "share_file_name", "key_red_point", isRedPointLook);
                        EventBus.getDefault().post(new Event.UserMyAppIsRedPointLookEvent(isRedPointLook));
                    }
                    IntentUtil.toHowWriteScriptActivity(getActivity());
                }
            } else {
                int scriptNum = myApps.get(position).scriptNum;
                // Rows 1 to 3 are matched by both position and title, so a user directory at those
                // positions still falls through to the generic branch.
                if (position == 1 && myApps.get(position).userName.equals(getString(R.string.menu_click))) {
                    if (AutorunScriptManager.getInstance().getType() == 1) {
                        ToastUtil.showToast(getContext(), "此模块，自启动暂不支持");
                    } else {
                        IntentUtil.toClickAppScriptActivity(getActivity());
                        AppBuriedClickAgent.get().onEvent(getActivity(), 1020, "点一点", String.valueOf(scriptNum));
                    }
                } else if (position == 2 && myApps.get(position).userName.equals(getString(R.string.menu_record))) {
                    AppBuriedClickAgent.get().onEvent(getActivity(), 1020, "录制", String.valueOf(scriptNum));
                    IntentUtil.toRecordAppScriptActivity(getActivity());
                } else if (position == 3 && myApps.get(position).userName.equals(getString(R.string.menu_share_scipt))) {
                    if (AutorunScriptManager.getInstance().getType() == 1) {
                        ToastUtil.showToast(getContext(), "此模块，自启动暂不支持");
                    } else {
                        if (UserInfoManager.getInstance().isLogin()) {
                            // For sharing, a logged-in user with an AjVip time of zero is sent to
                            // the pay page instead.
                            if ((UserInfoManager.getInstance().getAjVipTime() == 0)) {
                                IntentUtil.toAjVipPayPage(getContext(), "会员特权");
                            } else {
                                IntentUtil.toUserAppShareScriptActivity(getActivity(), myApps.get(position));
                            }
                        } else {
                            IntentUtil.toLoginActivity(getActivity());
                        }
                    }
                } else {
                    // Any other row opens that directory's script screen and logs its name and
                    // script count.
                    clickPosition = position;
                    IntentUtil.toUserAppScriptActivity(getActivity(), myApps.get(position));
                    String s = "";
                    if (myApps.get(position).userName.equals("未分类")) {
                        s = "未分类";
                    } else {
                        s = myApps.get(position).userName;
                    }
                    AppBuriedClickAgent.get().onEvent(getActivity(), 1020, s, String.valueOf(scriptNum));
                }
            }
        }
    }

    public void onEventMainThread(Event.UserMyAppMoveEvent event) {
        ProjectHelpUtil.moveScriptAndUpdateUserMyApp(myApps, event, type);
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.UserMyAppRenameRepeatSortEvent event) {
        // The "未分类" entry is never moved; other renamed directories move to index 5, the first
        // user slot.
        if (!event.getMyApp().userName.equals("未分类")) {
            myApps.remove(event.getMyApp());
            // Insertion at index 5 needs at least five entries remaining after the removal.
            myApps.add(5, event.getMyApp());
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(Event.UserMyAppDeleteRepeatSortEvent event) {
        if (!event.getMyApp().userName.equals("未分类")) {
            // The list's own equal element is fetched first, so it must be present; indexOf
            // returning -1 would make get fail.
            MyApp myApp = myApps.get(myApps.indexOf(event.getMyApp()));
            myApps.remove(event.getMyApp());
            myApps.add(5, myApp);
            // Blue points are recomputed because positions changed.
            ProjectHelpUtil.repeatRefreshBluePointForMyApps(myApps, type, 1);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(Event.UserMyAppAddRepeatSortEvent event) {
        if (!event.getMyApp().userName.equals("未分类")) {
            // Same reordering as the delete case, without the blue-point refresh.
            MyApp myApp = myApps.get(myApps.indexOf(event.getMyApp()));
            myApps.remove(event.getMyApp());
            myApps.add(5, myApp);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(Event.MyAppScriptEditToRepeatSortEvent event) {
        // ProjectHelpUtil reorders the list around the edited script path before the redraw.
        String scriptPath = event.getScriptPath();
        ProjectHelpUtil.userMyAppScriptEditToRepeatSort(myApps, scriptPath);
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.ExitOrLoginAccountEvent event) {
        // On login the tips reset to zero and the counts are requested again, arriving as message
        // 17.
        if (event.isLogin()) {
            scriptTips.setVisibility(View.VISIBLE);
            scriptTips.setText(getString(R.string.script_tips, 0, 0));
            //刷新脚本数量
            CloudStorageApi.getInstance().GetCloudAndLocalScriptsNum(myHandler, UserInfoManager.getInstance().getUserInfo().UserName);
            ImageLoader.getInstance().displayImage(UserInfoManager.getInstance().getUserInfo().AvatarUrl, headIconIv, ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
        } else {
            scriptTips.setText("");
            // On logout the avatar request is reset with the default round-image options and the
            // tips are cleared and hidden.
            ImageLoader.getInstance().displayImage("", headIconIv, ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
            scriptTips.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(Event.RefreshUserMyAppEvent event) {
        // The list is emptied before the reload so stale rows are not shown meanwhile.
        myApps.clear();
        adapter.notifyDataSetChanged();
        // This task is given no handler; UserAppListAdapterUpdateEvent is the handler in this
        // class that refills the list.
        ThreadPoolManager.execute(new GetUserMyAppInfo(getActivity(), this.type));
    }

    public void onEventMainThread(Event.RefreshAppListShowBluePointEvent event) {
        // Compares each directory path with the parent of the given file path, e.g. "/x/dir/file"
        // gives "/x/dir", and marks only the matching rows as current.
        String parentFirstAppPath = new File(event.getFirstAppPath()).getParent();
        for (MyApp myApp : myApps) {
            if (parentFirstAppPath.equals(myApp.dirPathName)) {
                myApp.isCurrentApp = true;
            } else {
                myApp.isCurrentApp = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.CancleUserFragmentEditStateEvent event) {
        cacleClickEvent();
    }

    public void onEventMainThread(AppEvent.UserAppListAdapterUpdateEvent event) {
        // Refills the shared list in place, then re-enables the list and dismisses the progress
        // dialog, matching message 275.
        myApps.clear();
        myApps.addAll(event.getMyApps());
        adapter.notifyDataSetChanged(myApps);
        userLv.setClickable(true);
        userLv.setFocusable(true);
        userLv.setEnabled(true);
        dismisProgressDialog();
    }

    private void cacleClickEvent() {
        // Reverses onItemLongClick: persists the flag as false, rebuilds the normal action bar,
        // hides the checkboxes and bottom bar, and tells listeners edit mode ended.
        SharepreferenceUtil.putSharePreBoolean(getActivity(), "share_file_name", "key_userfragment_edit", false);
        isItemClick = false;
        bottomLinearInclude.setRepeatState();
        adapter.setIsShowCheckBox(false);
        new ActionBarFactory().initActionBarForUserFragment(getActivity(), ufAbLayout, this);
        // Clears the selection state in myApps before the redraw.
        ProjectHelpUtil.cancleMyApp(myApps, 0);
        bottomLinearInclude.setVisibility(View.GONE);
        EventBus.getDefault().post(new Event.UserMyAppShowCheckboxEvent(false));
        EventBus.getDefault().post(new Event.MainActivityEvent(true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Edit mode is recorded as off so the persisted flag does not outlive this fragment.
        SharepreferenceUtil.putSharePreBoolean(getActivity(), "share_file_name", "key_userfragment_edit", false);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        myHandler.removeMessages(9);
        myHandler.removeMessages(16);
        myHandler.removeMessages(8);
        myHandler.removeMessages(1);
        myHandler.removeMessages(2);
        myHandler.removeMessages(3);
        myHandler.removeMessages(4);
        myHandler.removeMessages(5);
        myHandler.removeMessages(6);
        myHandler.removeMessages(7);
        myHandler.removeMessages(17);
        myHandler.removeMessages(18);
        // This call alone drops every pending message and callback, including the codes removed
        // one by one above.
        myHandler.removeCallbacksAndMessages(null);
        myHandler = null;
    }

    ;

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads the whole list; the progress dialog is dismissed when the result
        // arrives through the handler or the adapter update event.
        myApps.clear();
        adapter.notifyDataSetChanged();
        showProgressDialog(false);
        ThreadPoolManager.execute(new GetUserMyAppInfo(getActivity(), this.type));
    }

    private class UserMyAppBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action is handled, though the filter already limits delivery to it.
            if (intent.getAction().equals("local_action_of_connection_refresh_script_list")) {
                // The list stays disabled until a reload result re-enables it in handleMessage or
                // UserAppListAdapterUpdateEvent.
                userLv.setClickable(false);
                userLv.setFocusable(false);
                userLv.setEnabled(false);
                myApps.clear();
                adapter.notifyDataSetChanged();
                // The reload is submitted while holding the handler's monitor; the task itself
                // runs on the pool thread.
                synchronized (myHandler) {
                    ThreadPoolManager.execute(new GetUserMyAppInfo(getActivity(), type));
                }
            }
        }

    }

}
