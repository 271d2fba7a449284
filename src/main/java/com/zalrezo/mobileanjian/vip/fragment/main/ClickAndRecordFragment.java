/*
 * Serves as an abstract base fragment that shows a panel for the newest script of the subclass's
 * script type, plus an auxiliary-library entrance whose content comes from a presenter. onResume
 * rereads the newest run file each time, either filling mScript and myApp and showing the panel,
 * or clearing both and hiding it. The presenter reports back through onSuccessFwAuxiliary or
 * onFailureFwAuxiliary, which set the jump type, target and statistics source that onClick later
 * reads. Subclasses supply the script type, the content view, the guide dialog and the actions for
 * four of the clicks.
 */
package com.zalrezo.mobileanjian.vip.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.inf.fw.FwAuxiliaryAndJumpInf;
import com.zalrezo.mobileanjian.vip.activity.find.model.response.FwAuxiliaryAndJumpBean;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.fw.FwAuxiliaryAndJumpPresenter;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.opera.PageJumpOpera;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics.CLCAndRecordClickStatis;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.manager.ImageLoaderManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.utils.ChannelController;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;

public abstract class ClickAndRecordFragment extends BasicFragment implements View.OnClickListener,
        FwAuxiliaryAndJumpInf {

    //辅助库跳转
    protected LinearLayout mLLFwAuxiliaryEntrance;      //辅助库布局
    protected TextView mTvFwAuxiliaryText;       //辅助库文字
    protected ImageView mFwAuxiliaryIcon;         //辅助库图标

    /**
     * Panel with the last script's name and time; it is visible only while onResume finds a
     * script.
     */
    private RelativeLayout carfInclude;
    private ImageView carfCRFBtn;
    private ImageView carfListIv;
    private LinearLayout carfLayout;
    private ImageView carfIncludePlay;
    private ImageView headIconIv;


    /**
     * 文件类型
     */
    protected ScriptType type;
    /**
     * 脚本文件
     */
    protected Script mScript;
    /**
     * 所需的类
     */
    protected MyApp myApp;


    /**
     * 辅忙库的当前界面的标题
     */
    protected String titlePage;
    /**
     * 辅忙库跳转的参数
     */
    protected String idOrUrl;
    /**
     * 辅忙库跳转类型
     */
    protected int jumpType;
    /**
     * 辅忙库展示来源
     */
    private String source;

    /**
     * Built on the first entrance click, then cancelled and cleared in onDestroy.
     */
    private CLCAndRecordClickStatis clcAndRecordClickStatis;
    /**
     * Created in initDataAfterView with this fragment as its callback target; it is cancelled in
     * onDestroy.
     */
    protected FwAuxiliaryAndJumpPresenter fwAuxiliaryAndJumpPresenter;

    /**
     * 在界面还没有初始结束前需要设置的数据
     */
    @Override
    public void initDataBeforView() {
        // The subclass must set type here, because onResume uses it to find the newest run file.
        setScriptType();
    }

    /**
     * 设置文件类型
     */
    protected abstract void setScriptType();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass layout must contain every id looked up below, because initListener and
        // onResume use these views without null checks.
        View ret = getContentView(inflater, container, savedInstanceState);
        carfInclude = (RelativeLayout) ret.findViewById(R.id.fcar_include);
        carfCRFBtn = (ImageView) ret.findViewById(R.id.fcar_add_and_record_iv);
        carfListIv = (ImageView) ret.findViewById(R.id.imsl_list);
        carfLayout = (LinearLayout) ret.findViewById(R.id.imsl_layout);
        carfIncludePlay = (ImageView) ret.findViewById(R.id.imsl_play);
        mLLFwAuxiliaryEntrance = (LinearLayout) ret.findViewById(R.id.ll_fw_entrance_btn);
        // The entrance stays hidden until the presenter reports success or failure.
        mLLFwAuxiliaryEntrance.setVisibility(View.GONE);
        mTvFwAuxiliaryText = (TextView) ret.findViewById(R.id.tv_fw_entrance_text);
        mFwAuxiliaryIcon = (ImageView) ret.findViewById(R.id.iv_fw_entrance_img);
        headIconIv = (ImageView) ret.findViewById(R.id.abmsl_head_icon);
        // The crown view is kept for displayHeadIcon.
        mImgVipCrown = (ImageView) ret.findViewById(R.id.iv_vip_crown);
        return ret;
    }

    /**
     * 获取显示的内容
     */
    protected abstract View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    @Override
    public void initDataAfterView() {
        fwAuxiliaryAndJumpPresenter = new FwAuxiliaryAndJumpPresenter(this);
        // The avatar is loaded only when both the user manager and the config report a login;
        // otherwise the layout's default image stays.
        if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
            displayHeadIcon(true);
        }
        showMainGuideDialogFragment();
    }

    protected abstract void showMainGuideDialogFragment();

    @Override
    public void initListener() {
        carfListIv.setOnClickListener(this);
        carfCRFBtn.setOnClickListener(this);
        carfLayout.setOnClickListener(this);
        carfIncludePlay.setOnClickListener(this);
        headIconIv.setOnClickListener(this);
        mLLFwAuxiliaryEntrance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity; the first four targets go to subclass hooks.
        if (v == carfCRFBtn) {
            toSelectAppActivity(getActivity());
        } else if (v == carfListIv) {
            toAppActivity();
        } else if (v == carfLayout) {
            carfLayoutClick();
        } else if (v == carfIncludePlay) {
            playRunClick();
        } else if (v == headIconIv) {
            IntentUtil.toUserCenterActivity(getActivity());
        } else if (v == mLLFwAuxiliaryEntrance) {
            LogUtils.logError("v == mLLFwAuxiliaryEntrance");
            if (clcAndRecordClickStatis == null) {
                clcAndRecordClickStatis = new CLCAndRecordClickStatis();
            }
            clcAndRecordClickStatis.auxiliaryEntranceClickStatis(getActivity(), source);
            // Jump type 0 is the default, so it posts an event to open the auxiliary library
            // instead of jumping to a page.
            if (jumpType == 0) {
                //打开辅助库
                EventBus.getDefault().post(new Event.FwVipReplaceAuxiliaryLibJumpEvent());
            } else {
                // Other types jump only when a target is known; idOrUrl stays null until an icon
                // load succeeds, so earlier clicks do nothing here.
                if (!TextUtils.isEmpty(idOrUrl)) {
                    PageJumpOpera.pageJump(getActivity(), jumpType, titlePage, idOrUrl);
                }
            }

        }
    }

    /**
     * 选择app
     */
    protected abstract void toSelectAppActivity(Context activity);

    protected abstract void toAppActivity();


    protected abstract void carfLayoutClick();

    protected abstract void playRunClick();

    @Override
    public void onResume() {
        super.onResume();
        // The newest run file is looked up again on every resume, so the panel follows scripts
        // that were run while this screen was away.
        File scrptFile = ProjectHelpUtil.getNewRunPropFile(getActivity(), type);

        if (scrptFile != null) {
            Script script = ProjectHelpUtil.getScriptFromFile(scrptFile);
            if (script != null && !script.equals("")) {
                mScript = script;

                // Saved app info in the script's folder is preferred; when there is none, a
                // fallback is built from the script's category path and name.
                myApp = ProjectHelpUtil.getMyApp(getActivity(), scrptFile.getParent(), type);
                if (myApp == null) {
                    myApp = new MyApp();
                    myApp.type = type;
                    myApp.dirPathName = mScript.getCategory().getCategoryFile().getPath();
                    myApp.userName = mScript.getName();
                }

                // The shown time is the modification time of the MQ file, or of the MQE file when
                // the MQ file is missing.
                if (mScript.getMQFile().exists()) {
                    myApp.lastModifie = mScript.getMQFile().lastModified();
                } else {
                    myApp.lastModifie = mScript.getMQEFile().lastModified();
                }

                carfInclude.setVisibility(View.VISIBLE);
                TextView switch_btn_name_tv = (TextView) carfInclude.findViewById(R.id.script_name_tv);
                TextView switch_btn_time_tv = (TextView) carfInclude.findViewById(R.id.script_run_time_tv);
                switch_btn_name_tv.setText(mScript.getName());
                // In Android's DateFormat, kk gives hours 01 to 24, so half past midnight shows as
                // 24:30:00.
                switch_btn_time_tv.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss", myApp.lastModifie));
                // Returning here skips the reset below.
                return;
            }
        }
        // Any miss (no file or no script) clears both fields and hides the panel, so subclasses
        // see null when there is no script.
        mScript = null;
        myApp = null;
        carfInclude.setVisibility(View.GONE);
    }

    @Override
    public void onFailureFwAuxiliary(String source) {
        // On failure the entrance still shows, using the default jump type 0 and the source passed
        // back.
        mLLFwAuxiliaryEntrance.setVisibility(View.VISIBLE);
        jumpType = 0;
        this.source = source;
    }

    @Override
    public void onSuccessFwAuxiliary(final FwAuxiliaryAndJumpBean fwAuxiliaryAndJump) {
        LogUtils.logError("onSuccessFwAuxiliary");
        // The previous target and type are cleared first, so a click before the icon loads posts
        // the default event.
        mTvFwAuxiliaryText.setText("");
        idOrUrl = null;
        titlePage = null;
        jumpType = 0;
        source = fwAuxiliaryAndJump.Source;
        mTvFwAuxiliaryText.setText(fwAuxiliaryAndJump.Title);
        // The target fields are filled only after the icon load finishes; on a load error the
        // entrance falls back to the default jump.
        Picasso.with(getActivity()).load(fwAuxiliaryAndJump.Icon)
                .error(R.drawable.icon_normal_game)
                .into(mFwAuxiliaryIcon, new Callback() {
                    @Override
                    public void onSuccess() {
                        mLLFwAuxiliaryEntrance.setVisibility(View.VISIBLE);
                        idOrUrl = fwAuxiliaryAndJump.LinkContent;
                        titlePage = fwAuxiliaryAndJump.Title;
                        // LinkType must be a decimal integer string, or parseInt throws inside
                        // this callback.
                        jumpType = Integer.parseInt(fwAuxiliaryAndJump.LinkType);
                        // The entrance is hidden when the type equals the channel's hidden type,
                        // and also when the type is 0 and the channel hides the default.
                        if (jumpType == ChannelController.getHideGreenbarType()) {
                            mLLFwAuxiliaryEntrance.setVisibility(View.GONE);
                        }

                        if (jumpType == 0 && ChannelController.shouldHideGreenbarDefaultType()) {
                            mLLFwAuxiliaryEntrance.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError() {
                        mLLFwAuxiliaryEntrance.setVisibility(View.VISIBLE);
                        // idOrUrl and titlePage keep the nulls set above, so only the default jump
                        // is possible.
                        jumpType = 0;
                        if (jumpType == 0 && ChannelController.shouldHideGreenbarDefaultType()) {
                            mLLFwAuxiliaryEntrance.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 展示用户头像
     */
    protected void displayHeadIcon(boolean isLogin) {
        // The crown is shown only when isVip returns 1; a logged-in user who is not VIP leaves the
        // crown as it was.
        if (isLogin) {
            ImageLoader.getInstance().displayImage(UserInfoManager.getInstance().getUserInfo().AvatarUrl, headIconIv, ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
            if (MyFWConfig.get().isVip() == 1) {
                mImgVipCrown.setVisibility(View.VISIBLE);
            }
        } else {
            // When logged out, the avatar is reset through the same round options and the crown is
            // hidden.
            ImageLoader.getInstance().displayImage("", headIconIv, ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
            mImgVipCrown.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if initDataAfterView never ran.
        if (fwAuxiliaryAndJumpPresenter != null) {
            fwAuxiliaryAndJumpPresenter.onCancel();
        }

        if (clcAndRecordClickStatis != null) {
            clcAndRecordClickStatis.onCancel();
            clcAndRecordClickStatis = null;
        }

    }
}
