/*
 * Builds Intents and starts the app's screens, its floating-window service and one broadcast, so
 * callers only pass a Context and the data to carry. Most methods create an explicit Intent for
 * one Activity, attach extras under keys the target reads back (often a class name), start it and,
 * for many, cast the Context to Activity to apply a slide animation. The floating-window service
 * is addressed by an action string, resolved to an explicit Intent by getExplicitIntent, and
 * started or stopped with an integer "key_service_flag" of 1, 2, 3 or 4. toFloatForSkip and
 * toFloatRunUI assemble a ScriptTempInfo and MyApp and then delegate to the flag-1 start path. The
 * payment helpers build a URL from user and login state and open it in the in-app WebViewActivity.
 */
package com.zalrezo.mobileanjian.vip.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.zalrezo.mobileanjian.screencap.ForScreenShotActivity;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.FullScreenTwoAdActivity;
import com.zalrezo.mobileanjian.vip.activity.GuiActivity;
import com.zalrezo.mobileanjian.vip.activity.LaunchGuideActivity;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.app.ClickAppActivity;
import com.zalrezo.mobileanjian.vip.activity.app.ClickAppScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.app.RecordAppActivity;
import com.zalrezo.mobileanjian.vip.activity.app.RecordAppScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.app.UserActivity;
import com.zalrezo.mobileanjian.vip.activity.app.UserAppScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.app.UserAppShareScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.find.AbGamesEmbeddedPageActivity;
import com.zalrezo.mobileanjian.vip.activity.find.AbnormalGamesActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindCommunityActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindCommunitySubjectActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindFWAuxiliaryLibraryActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindFwScriptDetailListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindLookImageViewActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindMyColectActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindSearch4CommunityActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindSearch4ToolActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindSearchFWGameActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindSweepCodeActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindToolBoxAppInfoActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindToolBoxDownloadActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindToolBoxScriptInfoActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FwScriptRecordActivity;
import com.zalrezo.mobileanjian.vip.activity.find.PostedActivity;
import com.zalrezo.mobileanjian.vip.activity.find.ShareScriptQrCodeActivity;
import com.zalrezo.mobileanjian.vip.activity.find.SweepCodeActivity;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.FwooVipFragment;
import com.zalrezo.mobileanjian.vip.activity.find.manager.ScriptDownloadManager;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.BBSList;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.RecommendList;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.ScriptList;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.UMBean;
import com.zalrezo.mobileanjian.vip.activity.find.receive.MqeScriptReceive;
import com.zalrezo.mobileanjian.vip.activity.function.LoadOtherFragmentActivity;
import com.zalrezo.mobileanjian.vip.activity.function.UserCenterActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginToCloudActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginToColectActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginToDetailsActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginToDownloadToolActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginToFwScriptListActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginToOpenVipActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginToPostedActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginToScriptRecordActivity;
import com.zalrezo.mobileanjian.vip.activity.login.LoginToSelectAppActivity;
import com.zalrezo.mobileanjian.vip.activity.login.RegisterActivity;
import com.zalrezo.mobileanjian.vip.activity.main.MyScriptDetailInfoActivity;
import com.zalrezo.mobileanjian.vip.activity.main.MyScriptDetailInfoForUpToDownActivity;
import com.zalrezo.mobileanjian.vip.activity.main.MyShareScriptDetailInfoActivity;
import com.zalrezo.mobileanjian.vip.activity.user.CloudScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.user.HowWriteScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.user.ScriptEditActivity;
import com.zalrezo.mobileanjian.vip.activity.user.ScriptRunRecordActivity;
import com.zalrezo.mobileanjian.vip.activity.user.VAInstallGameActivity;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.constants.Constants;
import com.zalrezo.mobileanjian.vip.ddy.activity.WebViewActivity;
import com.zalrezo.mobileanjian.vip.ddy.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.bean.AJVipPayH5Info;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.GuideEnableFloatWindowDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.share.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class IntentUtil {
    /**
     * Log tag used by the SlLog calls below; it holds the simple class name "IntentUtil".
     */
    public static final String TAG = IntentUtil.class.getSimpleName();

    /**
     * 脚本市场
     */
    public static void toCloudScriptActivity(Context pActivity) {
        // The Context must be an Activity here. The cast for overridePendingTransition runs after
        // startActivity, so any other Context throws ClassCastException with the new screen
        // already launched. Every method below that casts to Activity for an animation has the
        // same precondition.
        Intent data = new Intent(pActivity, CloudScriptActivity.class);
        pActivity.startActivity(data);
        ((Activity) pActivity).overridePendingTransition(R.anim.slide_up_open_activity, R.anim.slide_down_open_activity);

    }

    /**
     * 如何编写脚本
     */
    public static void toHowWriteScriptActivity(Context pActivity) {

        Intent data = new Intent(pActivity, HowWriteScriptActivity.class);
        pActivity.startActivity(data);


    }

    /**
     * 会员中心
     */
    public static void toUserCenterActivity(Context pActivity) {
        // Opens the user center with the horizontal slide pair. toUserCenterActivityAddFlag opens
        // the same screen without animation, so it can also be called from a non-Activity Context.
        Intent data = new Intent(pActivity, UserCenterActivity.class);
        pActivity.startActivity(data);
        ((Activity) pActivity).overridePendingTransition(R.anim.slide_in_open_activity, R.anim.slide_out_open_activity);

    }

    public static void toUserActivity(Context pActivity) {
        Intent data = new Intent(pActivity, UserActivity.class);
        pActivity.startActivity(data);
    }


    public static void toUserCenterActivityAddFlag(Context pActivity, int pValue) {

        Intent data = new Intent(pActivity, UserCenterActivity.class);
        // NEW_TASK lets this start from a Context that is not an Activity, such as a service or
        // the application. That is also why no animation cast follows.
        data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The origin code is passed through unchanged under "from" for the user center to read.
        data.putExtra("from", pValue);
        pActivity.startActivity(data);
    }

    /**
     * 社区
     */
    public static void toCommunityActivity(Context pActivity) {
        Intent data = new Intent(pActivity, FindCommunityActivity.class);
        pActivity.startActivity(data);
        ((Activity) pActivity).overridePendingTransition(R.anim.slide_in_open_activity, R.anim.slide_out_open_activity);
    }

    /**
     * 跳转到 MyScriptDetailInfoForUpToDown Activity
     */
    public static void toMyScriptDetailInfoActivityForMain(Context pActivity, MyAppScript pMyAppScript) {
        Intent data = new Intent(pActivity, MyScriptDetailInfoForUpToDownActivity.class);
        // The extra key is MyAppScript's fully qualified class name, so the detail screen must
        // read it with that same key. The object goes through one of putExtra's Serializable or
        // Parcelable overloads.
        data.putExtra(MyAppScript.class.getName(), pMyAppScript);
        pActivity.startActivity(data);
        ((Activity) pActivity).overridePendingTransition(R.anim.slide_up_open_activity, R.anim.slide_down_open_activity);
    }

    /**
     * 跳转到 MyScriptDetailInfo Activity
     */
    public static void toMyScriptDetailInfoActivity(Context pActivity, MyAppScript pMyAppScript) {
        Intent intent = new Intent(pActivity, MyScriptDetailInfoActivity.class);
        intent.putExtra(MyAppScript.class.getName(), pMyAppScript);
        pActivity.startActivity(intent);
    }

    /**
     * 跳转到 ShareScriptQrCodeActivity
     *
     * @param pActivity Activity
     * @param pFileName 脚本 id
     */
    public static void toShareScriptQrCodeActivity(Context pActivity, String pFileName, Script pScriptTempInfo) {
        // The string parameter is stored under "scriptId" despite its name. The Script object goes
        // under Script's class name.
        Intent intent = new Intent(pActivity, ShareScriptQrCodeActivity.class);
        intent.putExtra("scriptId", pFileName);
        intent.putExtra(Script.class.getName(), pScriptTempInfo);
        pActivity.startActivity(intent);
    }

    /**
     * 跳转到 MyShareScriptDetailInfoActivity Activity
     */
    public static void toShareMyScriptDetailInfoActivity(Context pActivity, MyAppScript pMyAppScript) {
        Intent intent = new Intent(pActivity, MyShareScriptDetailInfoActivity.class);
        intent.putExtra(MyAppScript.class.getName(), pMyAppScript);
        pActivity.startActivity(intent);
    }

    /**
     * 跳转到 FullScreenTwoAdActivity Activity
     */
    public static void toFullScreenTwoAdActivity(Context pContext) {
        // The Intent is built on the application Context rather than pContext, so NEW_TASK is set.
        // The start still goes through pContext, and the animation cast still needs an Activity.
        Intent Intent = new Intent(BaseApplication.getInstance(), FullScreenTwoAdActivity.class);
        Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pContext.startActivity(Intent);
        ((Activity) pContext).overridePendingTransition(R.anim.slide_in_open_activity, R.anim.slide_out_open_activity);
    }

    /**
     * 跳转到 GuiActivity Activity
     */
    public static void toGuiActivity(Context pActivity) {
        // Same pattern as toFullScreenTwoAdActivity: application Context, a new task, then an
        // animated start through the caller.
        Intent Intent = new Intent(BaseApplication.getInstance(), GuiActivity.class);
        Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pActivity.startActivity(Intent);
        ((Activity) pActivity).overridePendingTransition(R.anim.slide_in_open_activity, R.anim.slide_out_open_activity);
    }

    /**
     * 跳转到 MainActivity Activity
     */
    public static void toMainActivity(Context pActivity) {
        // This overload starts MainActivity in a new task with no page extra. The int overload
        // below joins the caller's task instead.
        Intent Intent = new Intent(BaseApplication.getInstance(), MainActivity.class);
        Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pActivity.startActivity(Intent);
        ((Activity) pActivity).overridePendingTransition(R.anim.slide_in_open_activity, R.anim.slide_out_open_activity);
    }

    /**
     * 跳转到 MainActivity Activity，并指定当前页
     */
    public static void toMainActivity(Context pActivity, int pValue) {
        Intent Intent = new Intent(pActivity, MainActivity.class);
        // The page index is stored under FwooVipFragment's canonical class name. Because there is
        // no NEW_TASK flag and the caller's Context is used, MainActivity opens in the caller's
        // task.
        Intent.putExtra(FwooVipFragment.class.getCanonicalName(), pValue);
        pActivity.startActivity(Intent);
        ((Activity) pActivity).overridePendingTransition(R.anim.slide_in_open_activity, R.anim.slide_out_open_activity);
    }

    /**
     * 跳转到 FloatService Service
     */

    public static void toFloatService(Context pActivity, ScriptTempInfo pScriptInfo, MyApp pMyApp, Class pHomeActivity) {
        SlLog.i(TAG, "toFloatService --> 1");
        // First gate: when floating windows are not allowed for this app, no service starts. A
        // guide dialog using R.style.Dialog is shown instead, asking the user to enable the
        // permission.
        if (DeviceTypeUtils.isFloatWindowOpAllowed(pActivity)) {
            // Second gate: Util.isOpenFloat must also be true. When it is false, nothing happens
            // at all: no dialog, no service and no log line beyond the first.
            if (Util.isOpenFloat(pActivity)) {
                SlLog.i(TAG, "toFloatService --> 3");
                // The shared download manager is marked as running before the service starts. The
                // flag-3 and flag-4 start paths set the same mark.
                ScriptDownloadManager.getInstance().setIsRun(true);
                // Only when isEntranceVa is false is an Activity caller moved to the back, which
                // lets the floating window show over what lies beneath. A non-Activity Context is
                // left untouched.
                if (!DeviceTypeUtils.isEntranceVa(pActivity)) {
                    if (pActivity instanceof Activity) {
                        Activity activity = (Activity) pActivity;
                        activity.moveTaskToBack(true);
                    }
                }
                // This implicit action Intent is handed to getExplicitIntent, because recent
                // Android versions refuse to start services from implicit Intents.
                Intent intent = new Intent("com.zalrezo.mobileanjian.vip.service.FloatService");
                intent.putExtra(ScriptTempInfo.class.getName(), pScriptInfo);
                // The home Activity is a Class object, which is Serializable, so it travels as a
                // serializable extra under "key_home_activity".
                intent.putExtra("key_home_activity", pHomeActivity);
                // Flag 1 marks this start path. The other paths send 4 and 3 to start the service
                // and 2 to stop it, all under the same key.
                intent.putExtra("key_service_flag", 1);
                intent.putExtra(MyApp.class.getName(), pMyApp);
                // The copy constructor duplicates the resolved Intent, including its component and
                // all extras set above.
                Intent data = new Intent(getExplicitIntent(pActivity, intent));
                if (CommonUtils.isEqualOrGreaterThanO()) {
                    pActivity.startService(data);
                } else {
                    pActivity.startService(data);
                }
            }
        } else {
            GuideEnableFloatWindowDialog guideEnableFloatWindowDialog=new GuideEnableFloatWindowDialog(pActivity, R.style.Dialog);
            guideEnableFloatWindowDialog.show();
            SlLog.i(TAG, "toFloatService --> 2");
        }
    }

    /**
     * 以标志 4 启动 FloatService
     * @param pActivity    用于启动service
     * @param pScriptInfo    脚本数据
     * @param pClass
     */
    public static void toFloatService(Context pActivity, ScriptTempInfo pScriptInfo, Class pClass) {

        // The flag-4 variant skips the permission check and the guide dialog; only isOpenFloat
        // gates it. The caller is moved back whenever it is an Activity, with no entrance check,
        // and no MyApp extra is sent.
        if (Util.isOpenFloat(pActivity)) {

            ScriptDownloadManager.getInstance().setIsRun(true);
            if (pActivity instanceof Activity) {
                Activity activity = (Activity) pActivity;
                activity.moveTaskToBack(true);
            }

            Intent intent = new Intent("com.zalrezo.mobileanjian.vip.service.FloatService");
            intent.putExtra(ScriptTempInfo.class.getName(), pScriptInfo);
            intent.putExtra("key_home_activity", pClass);
            // Flag 4 distinguishes this start from the flag-1 path for the service's own handling.
            intent.putExtra("key_service_flag", 4);

            Intent data = new Intent(getExplicitIntent(pActivity, intent));
            if (CommonUtils.isEqualOrGreaterThanO()) {
                pActivity.startService(data);
            } else {
                pActivity.startService(data);
            }
        }
    }

    /**
     * 以标志 3 启动 FloatService
     */
    public static void toFloatServiceInitScript(Context pActivity) {
        // Flag-3 start with no gates and no script data. Only the flag extra is sent, after the
        // running mark is set.
        ScriptDownloadManager.getInstance().setIsRun(true);
        Intent intent = new Intent("com.zalrezo.mobileanjian.vip.service.FloatService");
        intent.putExtra("key_service_flag", 3);
        Intent data = new Intent(getExplicitIntent(pActivity, intent));
        if (CommonUtils.isEqualOrGreaterThanO()) {
            pActivity.startService(data);
        } else {
            pActivity.startService(data);
        }
    }

    /**
     * Turns an implicit service Intent into an explicit one by asking PackageManager which
     * services match it. For example, one match with package "p" and class "p.S" yields a copy
     * carrying the original action and extras plus component p/p.S. Zero matches, or two or more
     * (such as another app declaring the same action), yield null.
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        // Requiring exactly one match keeps the Intent from being bound to an arbitrary service
        // when the action is ambiguous.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // The result is a copy, so the caller's implicit Intent keeps no component.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * 跳转到登录界面
     */
    public static void toLoginActivity(Context pActivity) {

        Intent loginIntent = new Intent(pActivity, LoginActivity.class);
        // NEW_TASK allows this start from non-Activity contexts. toLoginActivityForResult omits
        // it, because a result can only come back to an Activity in the same task.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pActivity.startActivity(loginIntent);
    }

    public static void toLoginActivityForResult(Activity activity, int code) {
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        // The login result comes back to this Activity's onActivityResult with the given request
        // code.
        activity.startActivityForResult(loginIntent,code);
    }

    /**
     * 跳转到登录界面
     */
    public static void toLoginActivityFromCollection(Context pActivity, boolean pFlag) {

        Intent loginIntent = new Intent(pActivity, LoginActivity.class);
        // The boolean is stored under Constants.KEY_COLLECTION for the login screen to read back.
        loginIntent.putExtra(Constants.KEY_COLLECTION, pFlag);
        pActivity.startActivity(loginIntent);
    }

    public static void toLoginToCloudActivity(Context pActivity) {

        Intent loginIntent = new Intent(pActivity, LoginToCloudActivity.class);
        pActivity.startActivity(loginIntent);
    }

    /**
     * 关闭 FloatService Service
     */
    public static void stopFloatService(Context pActivity) {
        Intent intent = new Intent("com.zalrezo.mobileanjian.vip.service.FloatService");
        // The flag-2 extra is attached, but stopService matches the service by its component only.
        // The extras are therefore not delivered to onStartCommand.
        intent.putExtra("key_service_flag", 2);

        Intent data = new Intent(getExplicitIntent(pActivity, intent));

        // Stopping requires the same single-match resolution as starting; the service is found by
        // the component set in getExplicitIntent.
        pActivity.stopService(data);
    }

    /**
     * 跳转到 MainActivity
     */
    public static void toHomeResutActivity(Context pActivity) {

        try {
            Intent Intent = new Intent(pActivity, MainActivity.class);
            // Combined with NEW_TASK, CLEAR_TOP brings an existing MainActivity forward and
            // finishes the activities above it in its task. RESET_TASK_IF_NEEDED resets the task
            // when it is brought to the foreground.
            Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            pActivity.startActivity(Intent);
            return;
        } catch (Exception e) {
            // If the first start throws, the same Intent is built and started once more. An
            // exception from this second attempt propagates to the caller.
            Intent Intent = new Intent(pActivity, MainActivity.class);
            Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            pActivity.startActivity(Intent);
        }
    }

    /**
     * 在线脚本编辑
     */
    public static void toScriptEditActivity(Context pContext, MyAppScript pMyAppScript) {
        Intent intent = new Intent(pContext, ScriptEditActivity.class);
        intent.putExtra(MyAppScript.class.getName(), pMyAppScript);
        pContext.startActivity(intent);
    }

    /**
     * 跳转到 LoadOtherFragmentActivity Activity类
     */
    public static void toLoadOtherFragmentActivity(Context pContext, String pString) {
        Intent intent = new Intent(pContext, LoadOtherFragmentActivity.class);
        // The string is passed as-is under LoadOtherFragmentActivity's own class name, which is
        // the key that screen reads.
        intent.putExtra(LoadOtherFragmentActivity.class.getName(), pString);
        pContext.startActivity(intent);
    }


    /**
     * 跳转到 ClickAppScriptActivity Activity类
     */
    public static void toClickAppScriptActivity(Context pContext) {
        Intent intent = new Intent(pContext, ClickAppScriptActivity.class);
        pContext.startActivity(intent);
        ((Activity) pContext).overridePendingTransition(R.anim.slide_up_open_activity, R.anim.slide_down_open_activity);
    }


    /**
     * 跳转到 RecordAppScriptActivity Activity类
     */
    public static void toRecordAppScriptActivity(Context pContext) {
        Intent intent = new Intent(pContext, RecordAppScriptActivity.class);
        pContext.startActivity(intent);
        ((Activity) pContext).overridePendingTransition(R.anim.slide_up_open_activity, R.anim.slide_down_open_activity);
    }


    /**
     * 跳转到 脚本管理 UserAppScriptActivity Activity类
     */
    public static void toUserAppScriptActivity(Context pContext, MyApp pMyApp) {
        Intent intent = new Intent(pContext, UserAppScriptActivity.class);
        intent.putExtra(MyApp.class.getName(), pMyApp);
        pContext.startActivity(intent);
    }

    /**
     * 跳转到  UserAppShareScriptActivity Activity类
     */
    public static void toUserAppShareScriptActivity(Context pContext, MyApp pMyApp) {
        Intent intent = new Intent(pContext, UserAppShareScriptActivity.class);
        intent.putExtra(MyApp.class.getName(), pMyApp);
        pContext.startActivity(intent);
    }

    /**
     * 跳转到 录制应用  RecordAppActivity Activity类
     */
    public static void toRecordAppActivity(Context pContext) {
        Intent intent = new Intent(pContext, RecordAppActivity.class);
        // The exit animation here is slide_up_close_activity, unlike the slide_down_open_activity
        // pair used by toClickAppScriptActivity and toRecordAppScriptActivity.
        pContext.startActivity(intent);
        ((Activity) pContext).overridePendingTransition(R.anim.slide_up_open_activity, R.anim.slide_up_close_activity);
    }

    /**
     * 跳转到 点击应用  ClickAppActivity Activity类
     */
    public static void toClickAppActivity(Context pContext) {
        Intent intent = new Intent(pContext, ClickAppActivity.class);
        pContext.startActivity(intent);
        ((Activity) pContext).overridePendingTransition(R.anim.slide_up_open_activity, R.anim.slide_up_close_activity);

    }


    /**
     * 跳转到 LaunchGuideActivity Activity类
     */
    public static void toLaunchGuideActivity(Context pContext) {
        Intent intent = new Intent(pContext, LaunchGuideActivity.class);
        pContext.startActivity(intent);
        ((Activity) pContext).overridePendingTransition(R.anim.slide_in_open_activity, R.anim.slide_out_open_activity);

    }

    /**
     * 跳转到注册 RegisterActivity Activity类
     */
    public static void toRegisterActivity(Context pContext) {
        Intent intent = new Intent(pContext, RegisterActivity.class);
        pContext.startActivity(intent);
    }

    /**
     * 跳转到社区主题 FindCommunitySubjectActivity Activity类
     */
    public static void toFindCommunitySubjectActivity(Context pContext, BBSList bbsList) {
        Intent intent = new Intent(pContext, FindCommunitySubjectActivity.class);
        // The subject travels under BBSList's class name. The push variant
        // toFindCommunitySubjectActivityFromUM uses the same key, so the screen reads both the
        // same way.
        intent.putExtra(BBSList.class.getName(), bbsList);
        pContext.startActivity(intent);
    }

    /**
     * 跳转到我的帖子 PostedActivity Activity类
     */
    public static void toPostedActivity(Context pContext) {
        Intent intent = new Intent(pContext, PostedActivity.class);
        pContext.startActivity(intent);
    }

    /**
     * 跳转到查找工具 FindSearch4ToolActivity Activity类
     */
    public static void toFindSearchActivity(Context pContext) {
        Intent intent = new Intent(pContext, FindSearch4ToolActivity.class);
        pContext.startActivity(intent);
    }

    /**
     * 跳转到社区搜索 FindSearch4CommunityActivity Activity类
     */
    public static void toFindSearch4CommunityActivity(Context pContext) {
        Intent intent = new Intent(pContext, FindSearch4CommunityActivity.class);
        pContext.startActivity(intent);
    }

    /**
     * 跳转到内置应用详情类 FindToolBoxAppInfoActivity Activity类
     */
    public static void toFindToolBoxAppInfoActivity(Context pContext, RecommendList pListData) {
        Intent intent = new Intent(pContext, FindToolBoxAppInfoActivity.class);
        // RecommendList travels under its class name; the push variant below uses the same key.
        intent.putExtra(RecommendList.class.getName(), pListData);
        pContext.startActivity(intent);
    }

    /**
     * 跳转到收藏 FindMyColectActivity Activity类
     */
    public static void toFindMyColectActivity(Context pContext) {
        Intent intent = new Intent(pContext, FindMyColectActivity.class);
        pContext.startActivity(intent);
    }

    /**
     * 登录后跳转到收藏 LoginToColectActivity Activity类
     */
    public static void toLoginFindMyColectActivity(Context pContext) {
        Intent intent = new Intent(pContext, LoginToColectActivity.class);
        pContext.startActivity(intent);
    }

    /**
     * 跳转到脚本详情 FindToolBoxScriptInfoActivity Activity类
     */
    public static void toFindToolBoxScriptInfoActivity(Context pContext, ScriptList pScriptList) {
        Intent intent = new Intent(pContext, FindToolBoxScriptInfoActivity.class);
        // ScriptList travels under its class name; the push variant below uses the same key.
        intent.putExtra(ScriptList.class.getName(), pScriptList);
        pContext.startActivity(intent);
    }

    /**
     * 查看大图
     *
     * @param pContext   上下文
     * @param Url        大图地址
     * @param nowIndex   当前点击的图
     */
    public static void toFindLookImageViewActivity(Context pContext, List<String> Url, int nowIndex) {
        Intent intent = new Intent(pContext, FindLookImageViewActivity.class);
        // putStringArrayListExtra accepts only an ArrayList, so the incoming List is copied first.
        // A null list throws NullPointerException at addAll.
        ArrayList<String> imageUrl = new ArrayList<String>();
        imageUrl.addAll(Url);
        intent.putStringArrayListExtra("key_find_look_imgeview", imageUrl);
        // The clicked position is passed as given and is not checked against the list size.
        intent.putExtra("key_find_look_imgeview_position", nowIndex);

        pContext.startActivity(intent);
    }

    public static void toFloatForSkip(Context pContext, ScriptType pType, String pScriptPath, Class pClass) {
        // Builds minimal script info from only a type and a directory path, then fills a MyApp
        // labelled "未分类" with the same path and type. For example, type CLICK with path "/a" gives
        // both records the path "/a". It then delegates to the flag-1 start, so both float gates
        // apply.
        ScriptTempInfo scriptTempInfo = new ScriptTempInfo();
        scriptTempInfo.setmScriptType(pType);
        scriptTempInfo.setCategoryPath(pScriptPath);
        MyApp myApp = new MyApp();
        myApp.userName = "未分类";
        myApp.dirPathName = pScriptPath;
        myApp.type = pType;
        toFloatService(pContext, scriptTempInfo, myApp, pClass);
    }

    /**
     * 登录后跳转到发帖 LoginToPostedActivity Activity类
     */
    public static void toLoginToPostedActivity(Context pContext) {
        Intent intent = new Intent(pContext, LoginToPostedActivity.class);
        pContext.startActivity(intent);
    }

    /**
     * 跳转到下载中心 toFindToolBoxDownloadActivity Activity类
     */
    public static void toFindToolBoxDownloadActivity(Context pContext) {
        Intent intent = new Intent(pContext, FindToolBoxDownloadActivity.class);
        pContext.startActivity(intent);
    }

    /**
     * 跳转到MainActivity  后台推送
     */
    public static void toMainActivityFromUM(Context context, UMBean umBean) {
        Intent Intent = new Intent(context, MainActivity.class);
        // Push handlers may run without an Activity, hence NEW_TASK. The UMBean rides under its
        // class name for MainActivity to read on launch.
        Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent.putExtra(UMBean.class.getName(), umBean);
        context.startActivity(Intent);
    }

    /**
     * 跳转到FindCommunitySubjectActivity   后台推送
     */
    public static void toFindCommunitySubjectActivityFromUM(Context context, BBSList bbsList) {
        Intent intent = new Intent(context, FindCommunitySubjectActivity.class);
        // NEW_TASK lets this start from a push handler's non-Activity Context; the other FromUM
        // methods below set it for the same reason.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BBSList.class.getName(), bbsList);
        context.startActivity(intent);
    }

    /**
     * 跳转到FindToolBoxAppInfoActivity   后台推送
     */
    public static void toFindToolBoxAppInfoActivityFromUM(Context context, RecommendList listData) {
        Intent intent = new Intent(context, FindToolBoxAppInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(RecommendList.class.getName(), listData);
        context.startActivity(intent);
    }

    /**
     * 跳转到FindToolBoxScriptInfoActivity  后台推送
     */
    public static void toFindToolBoxScriptInfoActivityFromUM(Context context, ScriptList scriptList) {
        Intent intent = new Intent(context, FindToolBoxScriptInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ScriptList.class.getName(), scriptList);
        context.startActivity(intent);
    }

    /**
     * 发送 MqeScriptReceive 广播
     *
     * @param file 下载的文件
     * @param url  需要下载的url路径
     */
    public static void toMqeScriptReceive(String file, String url) {
        Log.d("IntentUtil", "运行脚本按钮被点击");
        Intent intent = new Intent();
        // The broadcast action is MqeScriptReceive's class name, so only receivers registered for
        // that action get the file and URL. It is sent through the application instance, which is
        // why no caller Context is needed.
        intent.setAction(MqeScriptReceive.class.getName());
        intent.putExtra("MqeScriptReceive.file", file);
        intent.putExtra("MqeScriptReceive.url", url);
        BaseApplication.getInstance().sendBroadcast(intent);
    }

    //懸浮窗口运行界面
    public static void toFloatRunUI(Context pActivity, ScriptType pScriptType, Class pClass, Script pScriptTempInfo, MyApp pMyApp) {
        // When no MyApp is given, one is built from the script's type and its category file path.
        // In that case the Script must have a non-null category and category file, or a
        // NullPointerException is thrown.
        if (pMyApp == null) {
            pMyApp = new MyApp();
            pMyApp.type = pScriptType;
            pMyApp.dirPathName = pScriptTempInfo.getCategory().getCategoryFile().getPath();
        }
        ScriptTempInfo scriptTempInfo = new ScriptTempInfo();
        scriptTempInfo.setId(pScriptTempInfo.getId());
        scriptTempInfo.setmScriptType(pScriptType);
        scriptTempInfo.setCategoryPath(pMyApp.dirPathName);
        // Only CLICK scripts are marked editable; every other type keeps the ScriptTempInfo
        // default.
        if (pScriptType == ScriptType.CLICK) {
            scriptTempInfo.setIsEdit(true);
        }
        // The prop file sits in the category directory and is named from the script name and id.
        // For example, category "/s/cat", name "Run" and id 7 give "/s/cat/Run(7).prop" via
        // FilenameUtils.concat.
        scriptTempInfo.setPropPath(FilenameUtils.concat(scriptTempInfo.getCategoryPath(), pScriptTempInfo.getName() + "(" + pScriptTempInfo.getId() + ").prop"));
        // Delegates to the flag-1 start, so the permission and isOpenFloat gates decide whether
        // anything runs.
        toFloatService(pActivity, scriptTempInfo, pMyApp, pClass);
    }

    /**
     * 跳转到异常游戏排查界面 list类
     */
    public static void toAbnormalGameActivity(Context pActivity) {
        Intent Intent = new Intent(pActivity, AbnormalGamesActivity.class);
        pActivity.startActivity(Intent);
    }


    /**
     * 跳转到异常游戏排查界面 list点击跳转到详细的界面
     *
     * @param name 标题
     * @param url  页面地址
     */
    public static void toAbGamesEmbeddedPageActivity(Context pActivity, String name, String url) {
        Intent Intent = new Intent(pActivity, AbGamesEmbeddedPageActivity.class);
        // The title and page address go under "web_title_name" and "web_content_url" for the
        // embedded page to read.
        Intent.putExtra("web_title_name", name);
        Intent.putExtra("web_content_url", url);
        pActivity.startActivity(Intent);
    }

    /**
     * 跳转到 FW 游戏搜索界面
     */
    public static void toFindSearchFWGameActivity(Context pActivity, ArrayList<FwGameListInfo> pFwListData) {
        Intent Intent = new Intent(pActivity, FindSearchFWGameActivity.class);
        // putParcelableArrayListExtra requires Parcelable elements, so FwGameListInfo is
        // Parcelable. The list key is the target's canonical class name.
        Intent.putParcelableArrayListExtra(FindSearchFWGameActivity.class.getCanonicalName(), pFwListData);
        pActivity.startActivity(Intent);

    }


    /**
     * 登录后跳转到脚本记录 LoginToScriptRecordActivity Activity类
     */
    public static void toLoginMyScriptRecordActivity(Context pContext) {
        Intent intent = new Intent(pContext, LoginToScriptRecordActivity.class);
        pContext.startActivity(intent);
    }

    /**
     * FW 辅助列表
     */
    public static void toFWScriptListActivity(Context pContext, ArrayList<FwGameListInfo> pFwListData) {
        Intent intent = new Intent(pContext, FindFWAuxiliaryLibraryActivity.class);
        intent.putParcelableArrayListExtra(FindFWAuxiliaryLibraryActivity.class.getCanonicalName(), pFwListData);
        pContext.startActivity(intent);
    }

    public static void toFWScriptListActivity(Context pContext, ArrayList<FwGameListInfo> pFwListData, String pTitle) {
        Intent intent = new Intent(pContext, FindFWAuxiliaryLibraryActivity.class);
        // Only this overload sends "replace_my_game_title"; the two-argument overload leaves it
        // absent.
        intent.putExtra("replace_my_game_title", pTitle);
        intent.putParcelableArrayListExtra(FindFWAuxiliaryLibraryActivity.class.getCanonicalName(), pFwListData);
        pContext.startActivity(intent);
    }

    /**
     * 跳转登录我的游戏
     */
    public static void toLoginFwScriptListActivity(Context pContext, FwGameListInfo fwGameListInfo, int pCode) {
        Intent intent = new Intent(pContext, LoginToFwScriptListActivity.class);
        // The game goes under FwGameListInfo's canonical name, and the origin code goes under
        // "login_cone_from".
        intent.putExtra(FwGameListInfo.class.getCanonicalName(), fwGameListInfo);
        intent.putExtra("login_cone_from", pCode);
        pContext.startActivity(intent);
    }

    /**
     * 登录后打开vip界面
     */
    public static void toLoginOpenVipActivity(Context pActivity) {
        Intent Intent = new Intent(pActivity, LoginToOpenVipActivity.class);
        pActivity.startActivity(Intent);
    }

    /**
     * 跳转到扫码页面
     */
    public static void toFindSweepCodeActivity(Context pActivity) {
        Intent Intent = new Intent(pActivity, FindSweepCodeActivity.class);
        pActivity.startActivity(Intent);
        ((Activity) pActivity).overridePendingTransition(R.anim.slide_in_open_activity, R.anim.slide_out_open_activity);
    }

    /**
     * 跳转到扫码页面
     */
    public static void toSweepCodeActivity(Context pActivity) {
        Intent Intent = new Intent(pActivity, SweepCodeActivity.class);
        pActivity.startActivity(Intent);
        ((Activity) pActivity).overridePendingTransition(R.anim.slide_in_open_activity, R.anim.slide_out_open_activity);
    }

    public static void toFwScriptRecordActivity(Context pActivity, int pPosition) {
        Intent Intent = new Intent(pActivity, FwScriptRecordActivity.class);
        // SINGLE_TOP reuses an instance already at the top of the task and delivers this Intent to
        // its onNewIntent, so the position extra must also be handled there.
        Intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent.putExtra(FwScriptRecordActivity.class.getCanonicalName(), pPosition);
        pActivity.startActivity(Intent);
        ((Activity) pActivity).overridePendingTransition(R.anim.slide_in_open_activity, R.anim.slide_out_open_activity);
    }

    public static void toFindFwScriptDetailListActivity(Context pActivity, long pID, String pName) {
        Intent Intent = new Intent(pActivity, FindFwScriptDetailListActivity.class);
        Intent.putExtra("game_id", pID);
        Intent.putExtra("game_name", pName);
        // NEW_TASK is set after the extras; flag order does not matter, and it lets a non-Activity
        // Context start this screen.
        Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pActivity.startActivity(Intent);
    }

    /**
     * 跳转到下载中心 toLoginUserDownloadActivity Activity类
     */
    public static void toLoginUserDownloadActivity(Context pContext) {
        Intent intent = new Intent(pContext, LoginToDownloadToolActivity.class);
        pContext.startActivity(intent);
    }


    /**
     * 跳转登录详情
     */
    public static void toLoginDetailsActivity(Context pContext, int pType) {
        Intent intent = new Intent(pContext, LoginToDetailsActivity.class);
        // The type is stored under LoginToDetailsActivity's canonical name for that screen to read
        // back.
        intent.putExtra(LoginToDetailsActivity.class.getCanonicalName(), pType);
        pContext.startActivity(intent);
    }

    /**
     * 跳转虚拟安装页面
     *
     * @param pContext 上下文
     */
    public static void toVAInstallGameActivity(Context pContext) {
        Intent Intent = new Intent(pContext, VAInstallGameActivity.class);
        pContext.startActivity(Intent);
        ((Activity) pContext).overridePendingTransition(R.anim.slide_in_open_activity, R.anim.slide_out_open_activity);
    }

    /**
     * 跳转到脚本记录界面
     *
     * @param pContext 上下文
     */
    public static void toScriptRunRecordActivity(Context pContext, int pPosition) {
        Intent intent = new Intent(pContext, ScriptRunRecordActivity.class);
        // Same SINGLE_TOP rule as toFwScriptRecordActivity: an existing top instance receives the
        // position through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(ScriptRunRecordActivity.class.getCanonicalName(), pPosition);
        pContext.startActivity(intent);
        ((Activity) pContext).overridePendingTransition(R.anim.slide_in_open_activity, R.anim.slide_out_open_activity);
    }

    /**
     * 登录后调整应用列表
     */
    public static void toLoginSelectAppActivity(Context pActivity, int pCode, boolean pIsExist) {
        Intent Intent = new Intent(pActivity, LoginToSelectAppActivity.class);
        Intent.putExtra(LoginToSelectAppActivity.class.getCanonicalName(), pCode);
        // Two keys derive from the same class: the canonical name carries the int code and the
        // simple name carries the boolean.
        Intent.putExtra(LoginToSelectAppActivity.class.getSimpleName(), pIsExist);

        Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pActivity.startActivity(Intent);
    }

    /**
     * 跳转到截图弹框权限
     */
    public static void toScreenShotVaAuth(Context pActivity) {

        Intent Intent = new Intent(pActivity, ForScreenShotActivity.class);
        pActivity.startActivity(Intent);
    }


    // 认证跳转
    public static void toRealNameVerifyPage(Context mActivity, String pTitel) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);

        intent.putExtra("web_view_url", "http://verify.example/RealNameAuth/ajaz");
        intent.putExtra("web_view_title", pTitel);
        // The page starts only when the Context is an Activity; any other Context returns silently
        // with nothing shown.
        if (mActivity instanceof Activity) {
            ((Activity) mActivity).startActivity(intent);
        }

    }

    // 支付跳转
    public static void toAjVipPayPage(Context mActivity, String pTitel) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        // The URL is an empty string whenever building it failed, and the WebViewActivity is still
        // opened with it.
        intent.putExtra("web_view_url", getAjPayUrl(mActivity));
        intent.putExtra("web_view_title", pTitel);
        // The Activity check must come first, because an Activity is itself a ContextWrapper. For
        // a plain wrapper, one level is unwrapped and its base is cast to Activity; a base that is
        // not an Activity throws ClassCastException. Either way, the result returns under request
        // code 1003.
        if (mActivity instanceof Activity) {
            ((Activity) mActivity).startActivityForResult(intent, 1003);
        } else if (mActivity instanceof ContextWrapper) {
            ((Activity) ((ContextWrapper) mActivity).getBaseContext()).startActivityForResult(intent, 1003);
        }
    }


    /**
     * 获取网络url
     *
     * @return 支付页地址，出错时为空串
     */

    public static String getAjPayUrl(Context mActivity) {
        // Starts empty so any failure below yields "" rather than a partial URL.
        String target = "";
        try {
            // The pay info object comes from VariableAndConstantsManager, and the current user's
            // id and name are written into it. A missing user record throws inside the try, and
            // the method then returns "".
            AJVipPayH5Info aJVipPayInfo = VariableAndConstantsManager.getInstance()
                    .getAjVipPayInfo(mActivity);
            aJVipPayInfo.UcId = UserInfoManager.getInstance().getUserInfo().UserID;
            aJVipPayInfo.UserName = UserInfoManager.getInstance().getUserInfo().UserName;
            String iconurl = UserInfoManager.getInstance().getUserInfo().AvatarUrl;
            //头像地址无效时不设置该字段
            SlLog.d(TAG, "toAjVipPayPage-->iconurl==" + iconurl);
            boolean imgUrl = GlideUtils.isImgUrl(iconurl);
            // The avatar is set only when GlideUtils.isImgUrl accepts the address; otherwise the
            // field keeps whatever the pay info already held.
            if (imgUrl) {
                aJVipPayInfo.Avatar = iconurl;
            } else {
                SlLog.d(TAG, "toAjVipPayPage-->iconurl==头像url有误");

            }
            // A logged-in user with id 42 gives CloudUserId "42"; a logged-out user always gives
            // "0".
            if (AppSPUtils.getInstance().isLogin()) {
                aJVipPayInfo.CloudUserId = String.valueOf(AppSPUtils.getInstance().getUserId());
            } else {
                aJVipPayInfo.CloudUserId = String.valueOf(0);
            }
            // VariableAndConstantsManager combines the fixed pay address with the filled info to
            // produce the final page URL.
            target = VariableAndConstantsManager.getInstance().
                    toAjPayMWebViewPrams("http://pay.example/AJPay",
                            aJVipPayInfo);
            SlLog.d(TAG, "toAjVipPayPage-->url==" + target);
        } catch (Exception pE) {
            pE.printStackTrace();
            target = "";
        }
        return target;
    }

    // 支付跳转地址
    public static String getDdyPayUrl(Context mActivity) {
        // Unlike getAjPayUrl, this sets no name or avatar, and it takes the cloud user id without
        // checking login state. It targets a different pay path, and on an exception target stays
        // "".
        String target = "";
        try {
            AJVipPayH5Info aJVipPayInfo = VariableAndConstantsManager.getInstance()
                    .getAjVipPayInfo(mActivity);
            aJVipPayInfo.UcId = UserInfoManager.getInstance().getUserInfo().UserID;
            aJVipPayInfo.CloudUserId = String.valueOf(AppSPUtils.getInstance().getUserId());

            target = VariableAndConstantsManager.getInstance().
                    toAjPayMWebViewPrams("http://pay.example/CloudServicePack/AJVIPList",
                            aJVipPayInfo);
        } catch (Exception pE) {
            pE.printStackTrace();
        }
        return target;
    }

    /***
     * 跳转用户使用浏览器打开
     */
    public static void toOutOfBrowser(Context context, String pUrl) {
        try {
            if (pUrl != null && (pUrl.startsWith("http") || pUrl.startsWith("HTTP"))) {
                Uri uri = Uri.parse(pUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets any Context open the browser, including a service or the
                // application.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception pE) {
            // Failures such as ActivityNotFoundException, when no app handles ACTION_VIEW, are
            // printed and swallowed, so the caller sees no error.
            pE.printStackTrace();
        }
    }
}
