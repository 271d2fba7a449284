/*
 * Hosts an H5 page in a WebView. It reads the URL and title from the starting Intent, configures
 * and loads the page, and exposes a JsCallAndroid bridge that the page calls to close the screen,
 * build payment URLs, report payment success, or open login and outside apps. Every link click
 * passes through parseScheme: a hit goes to an ACTION_VIEW Intent, and any other URL is loaded in
 * this same view. A load error hides the WebView and shows a dialog through RequestErrHandler that
 * either reloads or finishes. The static isloadPayUrlAgina flag ties toDdyLoginPage to onResume:
 * it is set before login opens and makes the next resume load the pay URL once.
 */
package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseActivity;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.CMWeViewPayInfo;
import com.zalrezo.mobileanjian.vip.ddy.listener.BaseTextViewKnownListener;
import com.zalrezo.mobileanjian.vip.ddy.manager.DialogManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.MyConfig;
import com.zalrezo.mobileanjian.vip.ddy.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.ddy.widget.SLAlertDialog;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * WebView Activity ；h5 页面用到
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra key for the page URL. actionStart(Context, String) never sets it, so in that
     * case initData reads null from getStringExtra and passes it to loadUrl.
     */
    public static final String WEB_VIEW_URL = "web_view_url";

    /**
     * Intent extra key for the header title. A missing or empty value leaves the layout's own
     * title text in place.
     */
    public static final String WEB_VIEW_TITLE = "web_view_title";

    /**
     * 是否需要重新加载支付页面
     */
    public static boolean isloadPayUrlAgina = false;

    private final String TAG = WebViewActivity.class.getSimpleName();

    private ImageView mIvBack;

    private TextView mTvTitle;

    private WebView mWvContent;

    private ProgressBar mProgressBar;

    /**
     * Created during field initialisation, so it binds to the Looper of the thread building the
     * activity. Here it is only used to post the delayed finish from the back icon.
     */
    private MyHandler mHandler = new MyHandler(this);

    public static final int ANJIAN_VIP_PAY = 1003;

    /**
     * 续费升级-请求码
     */
    public static final int RENEW_UPGRADE_REQUEST_CODE = 1000;

    /**
     * 购买云设备请求码
     */
    public static final int PURCHASE_CLOUD_DEVICE_REQUEST_CODE = 1001;

    public static final int MY_DEVICE_REQUEST_CODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mWvContent = (WebView) findViewById(R.id.wv_content);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void initData() {
        Intent mIntent = getIntent();
        // Either extra may be null when the caller did not supply it.
        String url = mIntent.getStringExtra(WEB_VIEW_URL);
        String title = mIntent.getStringExtra(WEB_VIEW_TITLE);
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        SlLog.i(TAG, "initData --> url=" + url);

        WebSettings webSettings = mWvContent.getSettings();
        //设置缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置加载进来的页面自适应手机屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //存储密码
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        //执行javascript
        webSettings.setJavaScriptEnabled(true);
        //开启定位
        webSettings.setGeolocationEnabled(true);
        // The geolocation database lives under the app's private databases directory, built from
        // the package name.
        String dir = "/data/data/" + getPackageName() + "/databases/";
        webSettings.setGeolocationDatabasePath(dir);
        //允许存储

        webSettings.setDomStorageEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);

        // JS传递参数给Android获取方式

        mWvContent.addJavascriptInterface(new JsInterface(), "JsCallAndroid");

        // The check is strictly greater than LOLLIPOP, so only API 22 and up refuse HTTP
        // subresources on HTTPS pages. API 21 keeps the WebView default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        }
        // The cache mode is picked once, at creation. Offline, the WebView serves a cached copy
        // even if it is stale and falls back to the network only when no copy exists.
        if (NetworkUtils.isConnected()) {//有网络
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存策略
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        }

        mWvContent.requestFocus();
        mWvContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWvContent.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at exactly 100. For example, a value of 40 shows the bar with
                // 40 filled.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    mProgressBar.setProgress(newProgress);//设置进度值
                }
            }

            // Returning true tells the WebView that the chooser request is handled. The callback
            // is only stored in mMultiFileCallback here.
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mMultiFileCallback = filePathCallback;
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                SlLog.i(TAG, "openFileChooser");
                mSingleFileCallback = uploadMsg;
            }
        });

        mWvContent.setWebViewClient(new WebViewClient() {

            // This always returns true, so the WebView never navigates on its own. Normal links
            // are reloaded through loadUrl, which keeps them inside this view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 非 http 链接及微信/支付宝支付协议交给外部应用处理
                if (parseScheme(url)) {
                    // startActivity throws when no installed app handles the URI. The catch turns
                    // that into a short toast instead of a crash.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShort("未找到可处理该链接的应用！");
                    }
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The view stays hidden until something makes it visible again. The dialog below
                // only reloads or finishes.
                view.setVisibility(View.INVISIBLE);
                // The error code and description travel as what and obj. A new RequestErrHandler
                // is created on the callback's thread, which posts the dialog to that thread's
                // Looper.
                Message msg = Message.obtain();
                msg.what = errorCode;
                msg.obj = description;
                RequestErrHandler myHandler = new RequestErrHandler();
                myHandler.sendMessage(msg);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                SlLog.i(TAG, "onPageFinished --> url=" + url);
                super.onPageFinished(view, url);
            }

        });
        // The URL is loaded only after both clients are installed, so the first navigation and its
        // progress already go through them.
        mWvContent.loadUrl(url);
    }

    private void initListener() {
        // The finish runs 300 ms after the tap rather than at once.
        mIvBack.setOnClickListener(v -> {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();

                }
            }, 300);

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //是否需要重新加载支付页面
        if (isloadPayUrlAgina) {
            // Set by toDdyLoginPage before login opened. Here the pay URL is loaded once on the
            // way back, and the flag is cleared so that later resumes keep the current page.
            mWvContent.loadUrl(IntentUtil.getAjPayUrl(this));
            isloadPayUrlAgina = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is static and outlives this instance. Clearing it stops a pending reload from
        // leaking into the next WebViewActivity.
        isloadPayUrlAgina = false;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history, and only an empty history closes the activity.
        if (mWvContent.canGoBack()) {
            mWvContent.goBack();
        } else {
            super.onBackPressed();
        }

    }

    private void setTitle(String json) {

    }

    /**
     * 根据url映射成，重新拼装url ，H5页面需要的是上一个页面的参数，供H5接口拼装
     *
     * @param url
     * @param json
     * @return
     */
    private String aLiPayPrepareOperate(String url, String json) {
        SlLog.i(TAG, "aLiPayPrepareOperate--> json=" + json);
        // The result starts as the input URL, so any parse or build failure returns the URL
        // unchanged.
        String result = url;
        try {

            // Gson returns null for a null json string. The next line then throws, the catch
            // absorbs it, and the plain url is returned.
            CMWeViewPayInfo cmWeViewPayInfo = new Gson().fromJson(json,
                    CMWeViewPayInfo.class);
            // UserId and AppId always come from local storage and config, overwriting whatever the
            // page sent in json.
            cmWeViewPayInfo.UserId = AppSPUtils.getInstance().getUserId();
            cmWeViewPayInfo.AppId = MyConfig.getAppid();
            result = VariableAndConstantsManager.getInstance().toCMWebViewPrams(url, cmWeViewPayInfo);
            SlLog.i(TAG, "aLiPayPrepareOperate--> result" + result);

        } catch (Exception ex) {
            ex.printStackTrace();
            SlLog.i(TAG, "aLiPayPrepareOperate--> ex" + ex.getMessage());
        }
        return result;
    }


    /**
     * An inner Handler, so it reaches the activity's WebView and finish. The pass callback reloads
     * the page and closeApp closes this screen.
     */
    private class RequestErrHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String remark = (String) msg.obj;
            DialogManager.getInstance().displayDialogMessage(
                    -1,
                    remark,
                    WebViewActivity.this, new BaseTextViewKnownListener() {
                        @Override
                        public void pass() {
                            mWvContent.reload();
                        }

                        @Override
                        public void closeApp() {
                            WebViewActivity.this.finish();
                        }
                    });
        }
    }

    /**
     * A static nested class that holds the activity only through a WeakReference. It has no
     * handleMessage, so it only runs posted Runnables.
     */
    private static class MyHandler extends Handler {
        private WeakReference<WebViewActivity> mWeakReference;

        private MyHandler(WebViewActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

    }

    public class JsInterface {

        @JavascriptInterface
        public void setNavigationBar(String json) {

            SlLog.i(TAG, "setNavigationBar --> json=" + json);
            WebViewActivity.this.setTitle(json);
        }

        @JavascriptInterface
        public void showToast(String message) {
            SLAlertDialog.showConfirmDialog(WebViewActivity.this, getString(R.string.tip), message, null);

        }

        @JavascriptInterface
        public void watchDevice() {
            WebViewActivity.this.finish();

        }

        @JavascriptInterface
        public void realNameVerifySuccess() {
            WebViewActivity.this.finish();
            UserInfoManager.getInstance().setRealNameVerified(true);
        }


        @JavascriptInterface
        public String aLiPayPrepare(String url, String json) {

            SlLog.i(TAG, "aLiPayPrepare --> json=" + json);
            String result = WebViewActivity.this.aLiPayPrepareOperate(url, json);
            SlLog.i(TAG, "aLiPayPrepare --> result=" + result);
            return result;
        }

        /**
         * 支付成功回调，H5触发
         */
        @JavascriptInterface
        public void AjPaySuccess() {
            // Posts GetAjVipState on the default EventBus, so every subscriber registered for that
            // event receives it.
            EventBus.getDefault().post(new Event.GetAjVipState());
        }

        /**
         * 跳转到登录界面，H5触发
         */
        @JavascriptInterface
        public void toDdyLoginPage() {
            SlLog.d(TAG, "toDdyLoginPage");
            //此时重新从登录页面返回，需要重新加载，用户的状态了，不然一直是在请求登录阶段
            isloadPayUrlAgina = true;
            LoginActivity.actionStart(WebViewActivity.this);
        }


        /**
         * 调用外部浏览器跳转,H5触发调用
         *
         * @param url
         */
        @JavascriptInterface
        public void toExternalBrowser(String url) {
            SlLog.d(TAG, "toExternalBrowser-->url==" + url);

            // Opening the URL is left entirely to IntentUtil.toOutOfBrowser.
            IntentUtil.toOutOfBrowser(WebViewActivity.this, url);

        }

        /**
         * 调用QQ打开，H5触发调用；未找到可处理的应用时提示未安装QQ
         *
         * @param url
         */
        @JavascriptInterface
        public void toIcqBrowser(String url) {
            SlLog.d(TAG, "toIcqBrowser-->url==" + url);

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            // The intent carries FLAG_ACTIVITY_NEW_TASK, so the target opens in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // With MATCH_DEFAULT_ONLY, resolveActivity returns null when no DEFAULT-category
            // activity handles the URI. The launch is then skipped rather than allowed to throw.
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                startActivity(intent);
            } else {

                ToastUtils.showShort("未安装QQ！");
            }
        }

    }

    /**
     * Filled in by the chrome client when the page asks for a file: the single-Uri form from
     * openFileChooser, the array form from onShowFileChooser.
     */
    private ValueCallback<Uri> mSingleFileCallback;
    private ValueCallback<Uri[]> mMultiFileCallback;

    // 非 http 链接及微信/支付宝支付协议返回 true，交给外部应用处理
    public boolean parseScheme(String url) {
        if (!url.startsWith("http") || url.startsWith("weixin://wap/pay?")
                || url.startsWith("alipay://")) {
            return true;
        } else if (url.startsWith("https:")) {
        }
        return false;
    }


    /**
     * Starts the page with a title only. No URL extra is set, so initData reads a null URL.
     */
    public static void actionStart(Context context, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_VIEW_TITLE, title);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(WEB_VIEW_TITLE, title);
        context.startActivity(intent);
    }
}
