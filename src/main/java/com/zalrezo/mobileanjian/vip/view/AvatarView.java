/*
 * Displays the current user's round avatar with two VIP badges and refreshes it when account or
 * VIP state changes. initView inflates the header layout and binds the icon and badges. initData
 * then reads login and VIP state from UserInfoManager and MyFWConfig and sets the image, the
 * badges and the icon border. The view is registered with the default EventBus only while
 * attached, and both event handlers re-run initData on the main thread.
 */
package com.zalrezo.mobileanjian.vip.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.ImageLoaderManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class AvatarView extends LinearLayout {

    private static final String TAG = AvatarView.class.getSimpleName();
    private RoundImageView mIcon;
    private ImageView mVipFw;
    private ImageView mVipAnJ;
    /**
     * Border colour applied when nobody is logged in.
     */
    private int defaultColor = Color.WHITE;
    /**
     * Border colour applied together with the AJ VIP badge.
     */
    private String vipColor = "#FE9901";

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_head, this, true);
        mIcon = (RoundImageView) findViewById(R.id.user_head_icon);
        mVipFw = (ImageView) findViewById(R.id.user_head_fw_vip);
        mVipAnJ = (ImageView) findViewById(R.id.user_head_anjin_vip);
    }

    /**
     * The avatar and badges are shown only when both UserInfoManager and MyFWConfig report a
     * login; otherwise both badges are hidden and the border is reset to white.
     */
    private void initData() {
        //登录ANJ 和登录FW
        if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
            SlLog.i(TAG, "AJ -->LOGIN");
            // Loads the account's AvatarUrl into the round icon, using the round display options
            // built from img_user.
            ImageLoader.getInstance().displayImage(
                    UserInfoManager.getInstance().getUserInfo().AvatarUrl,
                    mIcon,
                    ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
            // The FW badge appears only when isVip() returns exactly 1.
            if (MyFWConfig.get().isVip() == 1) {
                SlLog.i(TAG, "FW -->vip");
                mVipFw.setVisibility(View.VISIBLE);
            } else {
                mVipFw.setVisibility(View.GONE);
            }
            // The AJ badge needs both a VIP info object and a non-zero VIP time; this branch is
            // the only place the border becomes the orange vipColor.
            if (UserInfoManager.getInstance().getUserAjVipInfo() != null
                    && UserInfoManager.getInstance().getAjVipTime() != 0L) {
                SlLog.i(TAG, "AJ -->vip");
                mVipAnJ.setVisibility(View.VISIBLE);
                mIcon.setBorder(vipColor);
            } else {
                mVipAnJ.setVisibility(View.GONE);
            }
        } else {
            // No account avatar URL is loaded here; the same img_user round options are still
            // supplied.
            ImageLoader.getInstance().displayImage("", mIcon,
                    ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
            mVipAnJ.setVisibility(View.GONE);
            mVipFw.setVisibility(View.GONE);
            mIcon.setBorder(defaultColor);
            SlLog.i(TAG, "no -->login");
        }
    }

    /**
     * 登录或退出登录成功,重新加载头像
     */
    public void onEventMainThread(Event.ExitOrLoginAccountEvent exitOrLoginAccountEvent) {
        // Any login or logout redraws the whole header from current state.
        initData();
    }

    /**
     * 用户点击登录/购买激活码，状态
     */
    public void onEventMainThread(Event.AnJianvipState event) {
        // Redraws only when AJ VIP data is now present, using the same test as initData.
        if (UserInfoManager.getInstance().getUserAjVipInfo() != null
                && UserInfoManager.getInstance().getAjVipTime() != 0L) {
            initData();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onAttachedToWindow, so the view receives no events while
        // detached.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on each attach lets a view that is removed and added again resume receiving
        // the login and VIP events.
        EventBus.getDefault().register(this);
        SlLog.i(TAG, "onAttachedToWindow -->");
    }
}
