/*
 * Hosts SelectApplicationListFragment and runs the step that follows an app choice. A
 * ToForScreenShotInVa event of type 55 opens ForScreenShotActivity. A successful return with pkg
 * set stores pkg, gameName and versionName in the FwScriptInfoManager singleton and starts
 * FreeRootLoadingDialogActivity with the package and version. Two static launchers build the
 * starting Intent with an entrance type and a script-exists flag; one also passes a script name.
 * Registering with EventBus in initDataAfterView is paired with unregistering in onDestroy.
 */
package com.zalrezo.mobileanjian.vip.activity.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.screencap.ForScreenShotActivity;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.SelectApplicationListFragment;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

import de.greenrobot.event.EventBus;

public class SelectApplicationListActivity extends AJJLBasicActivity {

    public static final String TAG = SelectApplicationListActivity.class.getSimpleName();

    public static final String SCRIPT_NAME = "script_name";

    /**
     * Entrance types that callers pass as the launchers' type argument.
     */
    public static final int CLICK_ENTRANCE = 1;
    public static final int RECORD_ENTRANCE = 2;
    public static final int OWN_SCRIPT_ENTRANCE = 3;
    public static final String IS_SCRIPT_EXIST = "isScriptExist";

    /**
     * Request code for ForScreenShotActivity; onActivityResult acts only on this code.
     */
    private static final int TO_SCREENSHOT_REQUEST_CODE = 50;
    public static final int MANUAL_INSTALL_APP_ENTRANCE_VA = 55;
    public static final int OWN_INSTALL_APP_ENTRANCE_VA = 22;
    private static final int TO_SCREENSHOT_REQUEST_CODE_OWN = 51;

    public static final int MANUAL_INSTALL_APP_VALUE = 0;
    public static final int SYSTEM_APP_VALUE = 1;
    /**
     * onActivityResult reads these three values and copies them out only when pkg is non-empty.
     */
    public String pkg;
    public String gameName;
    public String versionName;

    private boolean isScriptExist;

    /**
     * The type is stored with the class's canonical name as its key. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start this screen, and the slide transition is applied only when the
     * context is an Activity.
     */
    public static void toSelectApplicationListActivity(Context context, int type,boolean
            isScriptExist) {
        Intent intent = new Intent(context, SelectApplicationListActivity.class);
        intent.putExtra(SelectApplicationListActivity.class.getCanonicalName(), type);
        intent.putExtra(IS_SCRIPT_EXIST,isScriptExist);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_open_activity, R.anim.slide_out_open_activity);
        }
    }

    /**
     * Same as the other launcher, plus the script name under SCRIPT_NAME.
     */
    public static void toSelectApplicationListActivity(Context context, int type, String scriptName,
                                                       boolean isScriptExist){
        Intent intent = new Intent(context, SelectApplicationListActivity.class);
        intent.putExtra(SelectApplicationListActivity.class.getCanonicalName(), type);
        intent.putExtra(IS_SCRIPT_EXIST,isScriptExist);
        intent.putExtra(SCRIPT_NAME,scriptName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_open_activity, R.anim.slide_out_open_activity);
        }
    }

    @Override
    public void initDataAfterView() {
        SlLog.i(TAG, "initDataAfterView --> ");
        EventBus.getDefault().register(this);
        localSwapFragment(SelectApplicationListFragment.class.getName(), 0, false, null);

        // Defaults to false when the launcher did not set the extra.
        isScriptExist = this.getIntent().getBooleanExtra(IS_SCRIPT_EXIST, false);
        SlLog.i(TAG, "initDataAfterView --> isScriptExist=" + isScriptExist);
    }

    @Override
    public void iToolBarOpera(Object... objects) {
        SlLog.i(TAG, "iToolBarOpera --> ");
        String mtitle = (String) objects[0];
        // 初始化 ActionBar
        ActionBarFactory abFactory = new ActionBarFactory();
        abFactory.initAbForBack(this, mToolbar, mtitle);
    }

    /**
     * EventBus calls this on the main thread. Only type 55 starts the screenshot screen; other
     * types do nothing.
     */
    public void onEventMainThread(Event.ToForScreenShotInVa event) {
        SlLog.i(TAG, "iToolBarOpera --> type=" + event.type);
        switch (event.type) {
            case MANUAL_INSTALL_APP_ENTRANCE_VA:
                Intent intent = new Intent(this, ForScreenShotActivity.class);
                this.startActivityForResult(intent, TO_SCREENSHOT_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SlLog.i(TAG, "onActivityResult --> ");
        switch (requestCode) {
            case TO_SCREENSHOT_REQUEST_CODE:
                // A cancelled screenshot or an empty pkg leaves the manager unchanged and starts
                // nothing.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(pkg)) {
                    FwScriptInfoManager.getInstance().packageName = this.pkg;
                    FwScriptInfoManager.getInstance().gameName = this.gameName;
                    FwScriptInfoManager.getInstance().versionName = this.versionName;

                    SlLog.i(TAG, "onActivityResult --> packageName=" + pkg + ",gameName=" + gameName + ",versionName=" + versionName);

                    // Passes the package and version under string keys, which the receiving
                    // activity must read with the same names.
                    Intent intent = new Intent(this, FreeRootLoadingDialogActivity.class);
                    intent.putExtra("application_package_name", pkg);
                    intent.putExtra("application_version_name", versionName);
                    this.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        SlLog.i(TAG, "onDestroy --> ");
        super.onDestroy();
        // Pairs with the register call in initDataAfterView so the bus stops delivering events to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
