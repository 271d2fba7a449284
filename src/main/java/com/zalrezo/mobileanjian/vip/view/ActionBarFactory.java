package com.zalrezo.mobileanjian.vip.view;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.PostedActivity;
import com.zalrezo.mobileanjian.vip.activity.pcconnection.RemoteDebuggingVerticalUIPreviewActivity;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.inf.ActionBarOpera;
import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;
import com.zalrezo.mobileanjian.vip.model.ActionBarViewEnum;

import de.greenrobot.event.EventBus;

/**
 * 生成各界面的标题栏。标题栏内容(actionbar_common)放进Activity的Toolbar，或放进Fragment/Activity
 * 布局里的LinearLayout；每次调用都会替换掉原来的内容。按钮的操作经ActionBarOpera回调给界面。
 */
public class ActionBarFactory {

    /**
     * 返回 + 标题 + 右侧文字或图标
     *
     * @param rightText   右侧文字，为空时显示图标
     * @param listener    右侧按钮的点击
     * @param drawableRes 右侧图标
     */
    public void initAbBackAndRightTextOrIcon(Activity activity, Toolbar toolbar, String title, String rightText,
                                             View.OnClickListener listener, int drawableRes) {
        Holder holder = inflate(activity, toolbar);
        holder.showBack(new BackClick(activity));
        holder.titleTv.setText(title);
        if (!TextUtils.isEmpty(rightText)) {
            holder.showRightText(holder.rightTv1, rightText, listener);
        } else {
            holder.rightIv.setImageResource(drawableRes);
            holder.rightIv.setVisibility(View.VISIBLE);
            holder.rightIv.setOnClickListener(listener);
        }
    }

    /**
     * 返回 + 标题
     */
    public void initAbForBack(Activity activity, Toolbar toolbar, String title) {
        Holder holder = inflate(activity, toolbar);
        holder.showBack(new BackClick(activity));
        holder.titleTv.setText(title);
    }

    /**
     * 返回 + 标题
     */
    public void initTitleAndBack(Activity activity, Toolbar toolbar, String title) {
        initAbForBack(activity, toolbar, title);
    }

    /**
     * 返回 + 标题 + 云脚本(CLOUD)
     */
    public void initAbForCloudAndBack(Activity activity, Toolbar toolbar, String title, ActionBarOpera opera) {
        Holder holder = inflate(activity, toolbar);
        holder.showBack(new BackClick(activity));
        holder.titleTv.setText(title);
        holder.showRightText(holder.rightTv1, activity.getString(R.string.ab_cloud), new OperaClick(opera, ActionBarOperaEnum.CLOUD));
    }

    /**
     * 脚本代码编辑：返回、保存、运行都以Event.ScriptEditEvent发给编辑界面
     */
    public void initAbForMyScriptEdit(Activity activity, Toolbar toolbar, String title) {
        Holder holder = inflate(activity, toolbar);
        holder.showBack(new ScriptEditClick(ActionBarOperaEnum.CANCLE));
        holder.titleTv.setText(title);
        holder.showRightText(holder.rightTv1, activity.getString(R.string.ab_save), new ScriptEditClick(ActionBarOperaEnum.SAVE));
        holder.showRightText(holder.rightTv2, activity.getString(R.string.ab_run), new ScriptEditClick(ActionBarOperaEnum.RUN_SCRIPT));
    }

    /**
     * 注册：返回 + 标题 + 登录
     */
    public void initRegisterActionbar(Activity activity, Toolbar toolbar, View.OnClickListener loginListener) {
        Holder holder = inflate(activity, toolbar);
        holder.showBack(new BackClick(activity));
        holder.titleTv.setText(R.string.ab_register);
        holder.showRightText(holder.rightTv1, activity.getString(R.string.ab_login), loginListener);
    }

    /**
     * 发帖：返回 + 标题 + 发布。发布按钮交给发帖界面处理。
     */
    public void initPostActionbar(PostedActivity activity, Toolbar toolbar, String title) {
        Holder holder = inflate(activity, toolbar);
        holder.showBack(new BackClick(activity));
        holder.titleTv.setText(title);
        holder.showRightText(holder.rightTv1, activity.getString(R.string.ab_publish), null);
        activity.setmPostedTv(holder.rightTv1);
    }

    /**
     * 远程调试UI预览：返回 + 标题 + 还原。还原按钮交给预览界面处理。
     */
    public void initRemoteDebuggingUiPreviewActionbar(RemoteDebuggingVerticalUIPreviewActivity activity, Toolbar toolbar, String title) {
        Holder holder = inflate(activity, toolbar);
        holder.showBack(new BackClick(activity));
        holder.titleTv.setText(title);
        holder.showRightText(holder.rightTv1, activity.getString(R.string.ab_restore), null);
        activity.setRestoreTextView(holder.rightTv1);
    }

    /**
     * 脚本列表的编辑模式：取消 + 标题(显示已选数) + 全选/全不选
     *
     * @param count 可勾选的脚本数
     */
    public void initActionBarForMyAppScript(Activity activity, Toolbar toolbar, String title, ActionBarOpera opera, int count) {
        Holder holder = inflate(activity, toolbar);
        initEditMode(activity, holder, title, opera, count, new MyAppScriptSelectWatcher());
    }

    /**
     * 目录列表的编辑模式：取消 + 标题(显示已选数) + 全选/全不选
     *
     * @param count 可勾选的目录数
     */
    public void initActionBarForUserMyApp(Activity activity, String title, LinearLayout layout, ActionBarOpera opera, int count) {
        Holder holder = inflate(activity, layout);
        initEditMode(activity, holder, title, opera, count, new UserMyAppSelectWatcher());
    }

    /**
     * 我的脚本详情：返回(CANCLE) + 标题 + 编辑、重命名、删除。标题控件经setObject(AC_TITILE)交给界面。
     */
    public void initActionBarForMyScript(Activity activity, String title, LinearLayout layout, ActionBarOpera opera) {
        Holder holder = inflate(activity, layout);
        holder.showBack(new OperaClick(opera, ActionBarOperaEnum.CANCLE));
        holder.titleTv.setText(title);
        holder.showRightText(holder.rightTv1, activity.getString(R.string.ab_edit), new OperaClick(opera, ActionBarOperaEnum.EDIT_SCRIPT));
        holder.showRightText(holder.rightTv2, activity.getString(R.string.ab_rename), new OperaClick(opera, ActionBarOperaEnum.RENAME));
        holder.showRightText(holder.rightTv3, activity.getString(R.string.ab_delete), new OperaClick(opera, ActionBarOperaEnum.DELETE));
        opera.setObject(holder.titleTv, ActionBarViewEnum.AC_TITILE);
    }

    /**
     * 分享(下载)脚本详情：返回(CANCLE) + 标题 + 重命名、删除。标题控件经setObject(AC_TITILE)交给界面。
     */
    public void initActionBarForMyShareScript(Activity activity, String title, LinearLayout layout, ActionBarOpera opera) {
        Holder holder = inflate(activity, layout);
        holder.showBack(new OperaClick(opera, ActionBarOperaEnum.CANCLE));
        holder.titleTv.setText(title);
        holder.showRightText(holder.rightTv1, activity.getString(R.string.ab_rename), new OperaClick(opera, ActionBarOperaEnum.RENAME));
        holder.showRightText(holder.rightTv2, activity.getString(R.string.ab_delete), new OperaClick(opera, ActionBarOperaEnum.DELETE));
        opera.setObject(holder.titleTv, ActionBarViewEnum.AC_TITILE);
    }

    /**
     * "我的"页：头像(HEAD_ICON) + 标题 + 新建目录、云脚本。头像控件经setObject(HEAD_ICON)交给界面。
     */
    public void initActionBarForUserFragment(Activity activity, LinearLayout layout, ActionBarOpera opera) {
        Holder holder = inflate(activity, layout);
        holder.showHead(opera);
        holder.titleTv.setText(R.string.ab_user_title);
        holder.showRightText(holder.rightTv1, activity.getString(R.string.ab_new_file), new OperaClick(opera, ActionBarOperaEnum.CREATE_NEW_FILE));
        holder.showRightText(holder.rightTv2, activity.getString(R.string.ab_cloud), new OperaClick(opera, ActionBarOperaEnum.CLOUD));
    }

    /**
     * 会员页：头像(HEAD_ICON) + 标题；头像旁的皇冠(iv_vip_crown)由界面决定是否显示。
     */
    public void initActionBarForVipFragment(Activity activity, LinearLayout layout, String title, ActionBarOpera opera) {
        Holder holder = inflate(activity, layout);
        holder.showHead(opera);
        holder.titleTv.setText(title);
    }

    private void initEditMode(Activity activity, Holder holder, String title, ActionBarOpera opera, int count, SelectWatcher watcher) {
        holder.leftTv.setVisibility(View.VISIBLE);
        holder.leftTv.setOnClickListener(new OperaClick(opera, ActionBarOperaEnum.CANCLE));
        holder.titleTv.setText(title);
        holder.rightTv1.setVisibility(View.VISIBLE);
        watcher.bind(activity, holder.titleTv, holder.rightTv1, title, opera, count);
        // The watcher follows the selection only while the bar is shown; a replaced bar is
        // detached and stops listening.
        holder.root.addOnAttachStateChangeListener(watcher);
        if (holder.root.isAttachedToWindow()) {
            watcher.onViewAttachedToWindow(holder.root);
        }
    }

    private Holder inflate(Activity activity, Toolbar toolbar) {
        toolbar.removeAllViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        View root = LayoutInflater.from(activity).inflate(R.layout.actionbar_common, toolbar, false);
        // keeps the bar's own height (48dp): a MATCH_PARENT child would stretch the wrap_content Toolbar over the whole screen
        toolbar.addView(root);
        return new Holder(root);
    }

    private Holder inflate(Activity activity, LinearLayout layout) {
        layout.removeAllViews();
        View root = LayoutInflater.from(activity).inflate(R.layout.actionbar_common, layout, false);
        layout.addView(root);
        return new Holder(root);
    }

    /**
     * actionbar_common里的控件
     */
    private static class Holder {
        final View root;
        final ImageView backIv;
        final TextView leftTv;
        final RoundImageView headIv;
        final TextView titleTv;
        final TextView rightTv1;
        final TextView rightTv2;
        final TextView rightTv3;
        final ImageView rightIv;

        Holder(View root) {
            this.root = root;
            backIv = (ImageView) root.findViewById(R.id.ab_back_iv);
            leftTv = (TextView) root.findViewById(R.id.ab_left_tv);
            headIv = (RoundImageView) root.findViewById(R.id.ab_head_iv);
            titleTv = (TextView) root.findViewById(R.id.ab_title_tv);
            rightTv1 = (TextView) root.findViewById(R.id.ab_right_tv1);
            rightTv2 = (TextView) root.findViewById(R.id.ab_right_tv2);
            rightTv3 = (TextView) root.findViewById(R.id.ab_right_tv3);
            rightIv = (ImageView) root.findViewById(R.id.ab_right_iv);
        }

        void showBack(View.OnClickListener listener) {
            backIv.setVisibility(View.VISIBLE);
            backIv.setOnClickListener(listener);
        }

        void showHead(ActionBarOpera opera) {
            headIv.setVisibility(View.VISIBLE);
            headIv.setOnClickListener(new OperaClick(opera, ActionBarOperaEnum.HEAD_ICON));
            opera.setObject(headIv, ActionBarViewEnum.HEAD_ICON);
        }

        void showRightText(TextView tv, String text, View.OnClickListener listener) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
            if (listener != null) {
                tv.setOnClickListener(listener);
            }
        }
    }

    /**
     * 返回键：交给Activity的onBackPressed，子类可拦截
     */
    private static class BackClick implements View.OnClickListener {
        private final Activity activity;

        BackClick(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    private static class OperaClick implements View.OnClickListener {
        private final ActionBarOpera opera;
        private final ActionBarOperaEnum type;

        OperaClick(ActionBarOpera opera, ActionBarOperaEnum type) {
            this.opera = opera;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            opera.actionbarOpera(type);
        }
    }

    private static class ScriptEditClick implements View.OnClickListener {
        private final ActionBarOperaEnum type;

        ScriptEditClick(ActionBarOperaEnum type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new Event.ScriptEditEvent(type));
        }
    }

    /**
     * 编辑模式下跟踪勾选：标题显示已选数，全部勾选时右侧按钮变为"全不选"。
     * 勾选数由列表和每一行发出的增减量事件累计。子类接收对应列表的事件，须为public供EventBus调用。
     */
    public abstract static class SelectWatcher implements View.OnAttachStateChangeListener, View.OnClickListener {
        private Activity activity;
        private TextView titleTv;
        private TextView allCheckTv;
        private String title;
        private ActionBarOpera opera;
        private int allCount;
        private int selectNumber;
        private int allOrNoAllNumber;

        void bind(Activity activity, TextView titleTv, TextView allCheckTv, String title, ActionBarOpera opera, int allCount) {
            this.activity = activity;
            this.titleTv = titleTv;
            this.allCheckTv = allCheckTv;
            this.title = title;
            this.opera = opera;
            this.allCount = allCount;
            allCheckTv.setOnClickListener(this);
            refresh();
        }

        void addSelectNumber(int count) {
            selectNumber = clamp(selectNumber + count);
            refresh();
        }

        void addAllOrNoAllNumber(int count) {
            allOrNoAllNumber = clamp(allOrNoAllNumber + count);
            refresh();
        }

        void setAllCount(int count) {
            allCount = count;
            selectNumber = clamp(selectNumber);
            allOrNoAllNumber = clamp(allOrNoAllNumber);
            refresh();
        }

        private int clamp(int value) {
            return Math.max(0, Math.min(value, allCount));
        }

        private boolean isAllChecked() {
            return allCount > 0 && allOrNoAllNumber >= allCount;
        }

        private void refresh() {
            if (selectNumber > 0) {
                titleTv.setText(activity.getString(R.string.ab_selected_count, selectNumber));
            } else {
                titleTv.setText(title);
            }
            allCheckTv.setText(isAllChecked() ? R.string.ab_select_none : R.string.ab_select_all);
        }

        @Override
        public void onClick(View v) {
            opera.actionbarOpera(isAllChecked() ? ActionBarOperaEnum.NO_ALL_CHECK : ActionBarOperaEnum.ALL_CHECK);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 脚本列表的勾选事件
     */
    public static class MyAppScriptSelectWatcher extends SelectWatcher {
        public void onEventMainThread(Event.MyAppScriptSelectNumberEvent event) {
            addSelectNumber(event.getCount());
        }

        public void onEventMainThread(Event.MyAppScriptSelectAllOrNoAllEvent event) {
            addAllOrNoAllNumber(event.getCount());
        }

        public void onEventMainThread(Event.MyAppScriptSelectAllSetAllCountEvent event) {
            setAllCount(event.getCount());
        }
    }

    /**
     * 目录列表的勾选事件
     */
    public static class UserMyAppSelectWatcher extends SelectWatcher {
        public void onEventMainThread(Event.UserMyAppSelectNumberEvent event) {
            addSelectNumber(event.getCount());
        }

        public void onEventMainThread(Event.UserMyAppSelectAllOrNoAllEvent event) {
            addAllOrNoAllNumber(event.getCount());
        }

        public void onEventMainThread(Event.UserMyAppSelectAllSetAllCountEvent event) {
            setAllCount(event.getCount());
        }
    }
}
