/*
 * Shows the script list for one game, whose id and name come from the hosting activity's intent,
 * and runs a chain of banner ads beside it. When the network is available, firstLoadData requests
 * the scripts and asks AdShowManager about site 3. The answer comes back as an AdShowEvent, which
 * picks an iFlytek native ad or a Felink banner. Every ad step is posted to a main-looper Handler
 * that drops messages once the fragment is no longer added. iFlytek failures and disabled settings
 * fall back to Felink. onStop cancels requests, and onDestroy clears pending messages and releases
 * the ad objects.
 */
package com.zalrezo.mobileanjian.vip.activity.find.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.adapter.FwScriptUseAdapter;
import com.zalrezo.mobileanjian.vip.activity.find.listener.IFLYADListener;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.AbnormalGameIconOperaPresenter;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.opera.IFLYADShowCountOpera;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics.HoneycombPageStatisPresenter;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.loadstate.view.LoadstatueViewFactory;
import com.zalrezo.mobileanjian.vip.manager.AdShowManager;
import com.zalrezo.mobileanjian.vip.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;
import com.zalrezo.mobileanjian.vip.utils.NetworkUtil;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.felink.adSdk.AdSetting;
import com.felink.adSdk.FelinkAd;
import com.felink.adSdk.adListener.BannerAdListener;
import com.syterex.gundam.model.MyFavoriteInfo;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-精品脚本列表
 */
public class FindFwScriptDetailListFragment extends FwScriptRunBtnListBaseFragment {

    private static final String TAG = FindFwScriptDetailListFragment.class.getSimpleName();

    /**
     * What codes for the handler below; they only need to differ from each other.
     */
    private static final int MESSAGE_IFLYAD_COUNT_STATIS = 17;
    private static final int MESSAGE_LOAD_FELIN_AD = 18;
    private static final int MESSAGE_LOAD_XUNFIE_AD = 19;
    private AdShowManager adShowManager;
    private IFLYNativeAd mIFLYAd;
    private RelativeLayout mIFLYADContainer;
    private ImageView mImgIFLYADShow;
    private NativeADDataRef nativeADDataRef;
    private TextView mTvIFLYAdMark;
    private ImageView mImgDelIcon;
    private ImageView mAbnormalImageView;
    private AbnormalGameIconOperaPresenter abnormalGameIconOperaPresenter;

    private long gameId;
    private String gameName;
    private FelinkAd felinkAd;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can be delivered after the fragment detaches; getActivity() would then be
            // null, so they are ignored.
            if (!isAdded())
                return;
            switch (msg.what) {
                case MESSAGE_IFLYAD_COUNT_STATIS:
                    IFLYADShowCountOpera.requestCountStatistics(getActivity(), 3);
                    break;
                case MESSAGE_LOAD_FELIN_AD:
                    loadFeLinAd();
                    break;
                case MESSAGE_LOAD_XUNFIE_AD:
                    loadXunFeiAd();
                    break;
            }
        }
    };

    private RelativeLayout mRelativeFeLinContainer;

    @Override
    protected void firstLoadData() {
        // Without a network none of the requests are sent, so adShowManager stays null; onDestroy
        // null-checks it for that reason.
        if (NetworkUtil.isAvailable(getActivity())) {
            HoneycombPageStatisPresenter.getInstance().honeycombPageStatistics(getActivity(), 2);
            adShowManager = new AdShowManager();
            adShowManager.AdIsShow(getActivity(), 3);
            // The long id is narrowed to int, so only its low 32 bits reach the presenter.
            fwScriptListPresenter.getScriptListByGameId((int) gameId);
            abnormalGameIconOperaPresenter.abnormalGameIconRequest("AnJianJBZQ");
            onLoadStart();
        } else {
            onLoadNotNetwork();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed: the list refreshes once and the flag is reset. The reset goes
        // through the application context, but it writes the same file and key that were read.
        if (SharepreferenceUtil.getSharePreBoolean(getActivity(), "share_file_name", "pay_success", false)) {
            onRepeatRefresh();
            SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_file_name", "pay_success", false);
        }
    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera(gameName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_find_delete_icon:
                // The close icon hides both ad containers, whichever one was filled.
                mIFLYADContainer.setVisibility(View.GONE);
                mRelativeFeLinContainer.setVisibility(View.GONE);
                break;
            case R.id.iv_find_iflyad_display:
                // A click is forwarded only after onADLoaded has stored an ad.
                if (nativeADDataRef != null)
                    nativeADDataRef.onClicked(mImgIFLYADShow);
                break;
        }
    }

    @Override
    public View getEmptyView() {
        // The empty view is built against mContentView, forced visible, and its tip text replaced
        // with the no-script message.
        View view = LoadstatueViewFactory.getScriptListEmpty(getActivity().getApplicationContext(), mContentView);
        view.setVisibility(View.VISIBLE);
        TextView mTvTips = view.findViewById(R.id.vel_error_tips);
        mTvTips.setText(getString(R.string.no_script_list));
        return view;
    }

    @Override
    public void initDataAfterView() {
        mIFLYADContainer = rootView.findViewById(R.id.rl_find_iflyad_container);
        mImgIFLYADShow = rootView.findViewById(R.id.iv_find_iflyad_display);
        mImgDelIcon = rootView.findViewById(R.id.iv_find_delete_icon);
        mTvIFLYAdMark = rootView.findViewById(R.id.tv_find_ilfyad_mark);
        mAbnormalImageView = rootView.findViewById(R.id.iv_fwscript_area_abnormal_game);
        // mIFLYListener is declared further down, but field initializers run during construction,
        // so it is already non-null when the ad object is created here.
        initIFLYAd();
        // A missing extra yields gameId 0.
        gameId = getActivity().getIntent().getLongExtra("game_id", 0);
        LogUtils.logError("FindFwScriptDetailListFragment gameId===" + gameId);
        gameName = getActivity().getIntent().getStringExtra("game_name");
        LogUtils.logError("FindFwScriptDetailListFragment game_Name ===" + gameName);
        // firstLoadData and onStop both dereference this presenter, so it must be created before
        // either runs.
        abnormalGameIconOperaPresenter = new AbnormalGameIconOperaPresenter(mAbnormalImageView, getActivity());
        mRelativeFeLinContainer = rootView.findViewById(R.id.banner_ad_contain);
        super.initDataAfterView();
        SlLog.i(TAG, "initDataAfterView --> gameName=" + gameName);
        AppBuriedClickAgent.get().onEvent(getActivity(), 1011, "精品辅助详情", gameName);
    }

    @Override
    public void parseScriptListData(List<MyFavoriteInfo> data) {
        super.parseScriptListData(data);
        // A null or empty list shows the empty state. Otherwise the data is copied into a fresh
        // list and a new adapter replaces any previous one.
        if (data != null && data.size() > 0) {
            onLoadSuccess();
            scriptLists = new ArrayList<>();
            scriptLists.addAll(data);
            mAdapter = new FwScriptUseAdapter(getActivity(), scriptLists, 1);
            findSwipeRefreshLayout.getListView().setAdapter(mAdapter);
        } else {
            onLoadEmpty();
        }
    }

    private void initIFLYAd() {
        // Created once; later calls keep the existing instance.
        if (mIFLYAd == null)
            mIFLYAd = new IFLYNativeAd(getActivity(), "YOUR_IFLY_AD_UNIT_ID", mIFLYListener);
    }

    public void onEventMainThread(Event.RefreshAdEvent refreshAdEvent) {
        // Refreshes only when the event reports a login.
        if (refreshAdEvent.isLogin())
            onRepeatRefresh();
    }

    @Override
    public void initListener() {
        mImgIFLYADShow.setOnClickListener(this);
        mImgDelIcon.setOnClickListener(this);
        super.initListener();
    }

    public void onEventMainThread(Event.AdShowEvent adShowEvent) {
        // Only site 3 is handled. Status "1" with isAccountVip() false tries iFlytek; status "1"
        // with a VIP account, or any other status, goes straight to Felink. getStatus() must be
        // non-null. Posting through the handler applies its isAdded guard.
        if (adShowEvent.getSite() == 3) {
            if (adShowEvent.getStatus().equals(String.valueOf(1))) {
                if (!isAccountVip())
                    handler.obtainMessage(MESSAGE_LOAD_XUNFIE_AD).sendToTarget();
                else
                    handler.obtainMessage(MESSAGE_LOAD_FELIN_AD).sendToTarget();
            } else
                handler.obtainMessage(MESSAGE_LOAD_FELIN_AD).sendToTarget();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // In-flight script and icon requests are cancelled when the fragment stops; nothing in
        // this class restarts them on resume.
        fwScriptListPresenter.stopRequest();
        abnormalGameIconOperaPresenter.onCancel();
    }

    @Override
    public void onDestroy() {
        Log.e("zzz", "FindFwScriptDetailListFragment--onDestroy");
        // Pending ad messages are removed first, so no load starts while the fragment is being
        // torn down.
        handler.removeCallbacksAndMessages(null);
        if (felinkAd != null)
            felinkAd.onDestroy();
        super.onDestroy();
        if (adShowManager != null) {
            adShowManager.onStop();
            adShowManager = null;
        }
        IFLYADShowCountOpera.cancelReqCountStatistics();
        mIFLYListener = null;
    }

    private void loadXunFeiAd() {
        // Ad setting 6 gates the iFlytek ad. When it is off, Felink is tried immediately on this
        // call instead of through the handler.
        boolean isShowGuangDia = VariableAndConstantsManager.getInstance().getSettingByAdId(6);
        SlLog.i(TAG, "loadXunFeiAd --> isAvailable=" + isShowGuangDia);
        if (isShowGuangDia)
            mIFLYAd.loadAd(1);
        else
            loadFeLinAd();
    }

    /**
     * 加载飞凌广告
     */
    protected void loadFeLinAd() {
        // Ad setting 5 gates the banner; when it is off, no ad is shown at all.
        boolean isFeiLinAvailable = VariableAndConstantsManager.getInstance().getSettingByAdId(5);
        SlLog.i(TAG, "loadFeLinAd --> isAvailable=" + isFeiLinAvailable);
        if (isFeiLinAvailable) {
            // The callbacks only log, and the click callback returns false.
            BannerAdListener bannerAdListener = new BannerAdListener() {

                @Override
                public void onAdPresent() {
                    Log.e("zzz", "FindFwScriptDetailListFragment--onAdPresent");
                }

                @Override
                public void onAdFailed(String msg) {
                    Log.e("zzz", "FindFwScriptDetailListFragment-- onAdFailed" + msg);
                }

                @Override
                public void onAdClick() {
                    Log.e("zzz", "FindFwScriptDetailListFragment-- onAdClick");
                }

                @Override
                public boolean onFelinkAdClickCallBack(String url, Object obj) {
                    Log.e("zzz", "FindFwScriptDetailListFragment--onFelinkAdClickCallBack" + url);
                    return false;
                }
            };

            AdSetting adSetting = new AdSetting.Builder("YOUR_FELINK_AD_ID")
                    .setAdContainer(mRelativeFeLinContainer)
                    .setContext(getActivity())
                    .build();
            // A single FelinkAd instance is reused across loads, so onDestroy has one object to
            // release.
            if (felinkAd == null) {
                felinkAd = new FelinkAd();
            }
            felinkAd.showBannerAd(adSetting, bannerAdListener);
        }
    }

    private IFLYNativeListener mIFLYListener = new IFLYADListener() {

        @Override
        public void onADLoaded(List<NativeADDataRef> adDataRefs) {
            // Only the first ad is used. An empty list shows nothing and does not fall back to
            // Felink.
            if (adDataRefs.size() > 0) {
                nativeADDataRef = adDataRefs.get(0);
                // Exposure is reported as soon as the ad data arrives and again after the image is
                // displayed in onSuccess.
                nativeADDataRef.onExposured(mContentView);
                Picasso.with(getActivity())
                        .load(nativeADDataRef.getImage())
                        .into(mImgIFLYADShow, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                handler.obtainMessage(MESSAGE_IFLYAD_COUNT_STATIS).sendToTarget();
                                mIFLYADContainer.setVisibility(View.VISIBLE);
                                // getString requires an attached fragment, so the source mark is
                                // set only while added and non-empty; the container above is shown
                                // without this check.
                                if (isAdded() && !TextUtils.isEmpty(nativeADDataRef.getAdSourceMark())) {
                                    mTvIFLYAdMark.setText(String.format(getString(R.string.ad_source_mark), nativeADDataRef.getAdSourceMark()));
                                    mTvIFLYAdMark.setVisibility(View.VISIBLE);
                                }
                                nativeADDataRef.onExposured(mContentView);
                            }

                            @Override
                            public void onError() {
                                // If the ad image fails to load, the chain falls back to the
                                // Felink banner.
                                handler.obtainMessage(MESSAGE_LOAD_FELIN_AD).sendToTarget();
                            }
                        });
            }
        }

        @Override
        public void onAdFailed(AdError adError) {
            Log.e("zzz", "onAdFailed: " + adError.getErrorDescription() + ",---" + adError.getMessage());
            // An iFlytek load error also falls back to Felink, through the handler so the isAdded
            // guard applies.
            handler.obtainMessage(MESSAGE_LOAD_FELIN_AD).sendToTarget();
        }
    };

}
