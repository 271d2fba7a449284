/*
 * Hosts SelectInstallAppFragment. When a ToForScreenShotInVa event of type 55 arrives, it opens
 * ForScreenShotActivity for a result. A successful result with pkg set copies pkg and gameName
 * into the FwScriptInfoManager singleton. EventBus registration happens in initDataAfterView and
 * is undone in onDestroy.
 */
package com.zalrezo.mobileanjian.vip.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.screencap.ForScreenShotActivity;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.SelectInstallAppFragment;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

import de.greenrobot.event.EventBus;

public class SelectAnstallAppActivity extends AJJLBasicActivity {

	private static final int TO_SCREENSHOT_REQUEST_CODE = 50;
	public static final int MANUAL_INSTALL_APP_ENTRANCE_VA = 55;
	public static final int OWN_INSTALL_APP_ENTRANCE_VA = 22;
	private static final int TO_SCREENSHOT_REQUEST_CODE_OWN = 51;

	public String pkg;

	public String gameName;

	private boolean isExist;

	@Override
	public void initDataAfterView() {
		EventBus.getDefault().register(this);
		this.localSwapFragment(SelectInstallAppFragment.class.getName(), 0,
				false, null);

		// Reads a boolean extra keyed by this class's simple name; it is false when absent.
		this.isExist = this.getIntent().getBooleanExtra(
				SelectAnstallAppActivity.class.getSimpleName(), false);
	}

	@Override
	public void iToolBarOpera(Object... objects) {
		// The first argument must be a String title, or the cast throws ClassCastException.
		String mtitle = (String) objects[0];
		// 初始化 ActionBar
		ActionBarFactory abFactory = new ActionBarFactory();
		abFactory.initAbForBack(this, mToolbar, mtitle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only request code 50 is handled, and only when pkg is non-empty.
		case TO_SCREENSHOT_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK
					&& !TextUtils.isEmpty(pkg)) {
				FwScriptInfoManager.getInstance().packageName = this.pkg;
				FwScriptInfoManager.getInstance().gameName = this.gameName;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		this.pkg = null;
	}

	/**
	 * EventBus calls this on the main thread. Event types other than 55 do nothing.
	 */
	public void onEventMainThread(Event.ToForScreenShotInVa event) {

		switch (event.type) {
		case MANUAL_INSTALL_APP_ENTRANCE_VA:
			Intent intent = new Intent(this, ForScreenShotActivity.class);
			this.startActivityForResult(intent, TO_SCREENSHOT_REQUEST_CODE);
			break;
		}
	}
}
