/*
 * Keeps at most one of three floating controls on screen while a script runs: the full run
 * control, the small run control and the small control; for non-click types it opens the script's
 * UI or settings dialog instead. Each add method first removes the other two, and does nothing
 * while PreferenceHelp.isOpenFloat is false. A field is non-null while its view is added, so
 * removal nulls it and a later add builds a fresh one. The float type stored through setmFloatType
 * drives onCreate.
 */
package com.zalrezo.mobileanjian.vip.view.floatview.manger;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.manager.BaseScriptManager;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.FloatControlRunView;
import com.zalrezo.mobileanjian.vip.view.floatview.FloatControlSmallRunView;
import com.zalrezo.mobileanjian.vip.view.floatview.FloatControlSmallView;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.FloatType;
import com.zalrezo.mobileanjian.vip.view.floatview.help.PreferenceHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.run.FloatControlRunClickView;
import com.zalrezo.mobileanjian.vip.view.floatview.va.AJUILoadingDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.va.ScriptSettingDialogVa;
import com.zalrezo.mobileanjian.vip.view.floatview.va.ScriptUIDialogAJVa;
import com.zalrezo.mobileanjian.vip.view.floatview.view.MyToast2;

/**
 * 悬浮窗
 */
public class FloatRunManager extends BaseScriptManager {

	private Context mContext;
	private FloatType mFloatType;
	/**
	 * Set only for the CLICK and CLICK_RUN types. Other types show a dialog and leave it null, so
	 * calling again with those types re-evaluates which dialog to show.
	 */
	private FloatControlRunView mRunView;

	private FloatControlSmallRunView mSmallRunView;
	private FloatControlSmallView mSmallView;

	private final static String TAG = FloatRunManager.class.getSimpleName();

	public FloatRunManager(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 空
	 */
	public void addEmptyControlView() {
		// Only the two run-type views are cleared; a small view, if shown, stays in place.
		if (PreferenceHelp.isOpenFloat(mContext)) {
			removeFloatControlRunView();
			removeFloatControlSmallRunView();
		}
	}

	public void addFloatControlSmallView() {
		if (PreferenceHelp.isOpenFloat(mContext)) {
			removeFloatControlRunView();
			removeFloatControlSmallRunView();
			// An existing small view is reused, so a type set after it was created is not applied
			// to it.
			if (mSmallView == null) {
				mSmallView = new FloatControlSmallView(mContext);
				mSmallView.setmFloatType(mFloatType);
				mSmallView.addFloat();
			}
		}
	}

	public void addFloatControlRunView(Context context, FloatType floatType) {
		addFloatControlRunView(floatType);
	}

	/**
	 * 运行时候的类型
	 * 
	 * @param floatType
	 */
	public void addFloatControlRunView(FloatType floatType) {
		// For click types this builds the full run control. For other types it picks a dialog: the
		// script UI dialog, preceded by a loading dialog, when the current script has either UI
		// file, and otherwise the settings dialog. Example: a RECORD_RUN script with no UI file
		// and no settings dialog open calls showSettingDialogVa with 0, while the default branch
		// passes 1.
		SlLog.i(TAG, "addFloatControlRunView --> floatType=" + floatType);
		if (PreferenceHelp.isOpenFloat(mContext)) {
			removeFloatControlSmallView();
			removeFloatControlSmallRunView();
			// EMPTY still removes the two small views above, which leaves at most the run view on
			// screen.
			if (floatType == FloatType.EMPTY) {
				return;
			}
			// An existing run view is kept as it is, even if floatType differs from the type it
			// was built for.
			if (mRunView == null) {
				switch (floatType) {
				case CLICK_RUN:
				case CLICK:
					mRunView = new FloatControlRunClickView(mContext);
					mRunView.addFloat();
					break;
				// 是录制脚本
				case RECORD_RUN:
				case RECORD:
					SlLog.i(TAG, "addFloatControlRunView --> RECORD ");

					if (ScripDateManager.getInstance().getScript().getUIPFile().exists()
							|| ScripDateManager.getInstance().getScript().getUIFile().exists()) {
						// Both dialog checks stop a repeated call from stacking a second dialog on
						// top of one already open.
						if (!ScriptUIDialogAJVa.isShowingDialog()) {
							if (!AJUILoadingDialog.isShowAJUiLoading()) {
								AJUILoadingDialog.showAJUiLoading(mContext, ScripDateManager.getInstance()
										.getScript().getName());
							}
							ScriptUIDialogAJVa.showDialog(mContext);
							SlLog.i(TAG, "addFloatControlRunView --> ScriptUIDialogAJVa showDialog");
						}
					} else {
						if (!ScriptSettingDialogVa.isShowingSettingDialogVa()) {
							ScriptSettingDialogVa.showSettingDialogVa(mContext, 0);
							SlLog.i(TAG, "addFloatControlRunView --> ScriptSettingDialogVa showSettingDialogVa");
						}
					}

					break;
				default:
					if (ScripDateManager.getInstance().getScript().getUIPFile().exists()
							|| ScripDateManager.getInstance().getScript().getUIFile().exists()) {
						if (!ScriptUIDialogAJVa.isShowingDialog()) {
							if (!AJUILoadingDialog.isShowAJUiLoading()) {
								AJUILoadingDialog.showAJUiLoading(mContext, ScripDateManager.getInstance()
										.getScript().getName());
							}
							SlLog.i(TAG, "addFloatControlRunView -->　default　ScriptUIDialogAJVa.showDialog");
							ScriptUIDialogAJVa.showDialog(mContext);
						}
					} else {
						if (!ScriptSettingDialogVa.isShowingSettingDialogVa()) {
							SlLog.i(TAG, "addFloatControlRunView -->　default　ScriptSettingDialogVa.showSettingDialogVa");
							ScriptSettingDialogVa.showSettingDialogVa(mContext, 1);
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Returns the current small run view. It is null when floating windows are off and none was
	 * created earlier.
	 */
	public FloatControlSmallRunView addFloatControlSmallRunView() {
		SlLog.i(TAG, "addFloatControlSmallRunView --> ");
		if (PreferenceHelp.isOpenFloat(mContext)) {
			removeFloatControlRunView();
			removeFloatControlSmallView();
			if (mSmallRunView == null) {
				mSmallRunView = new FloatControlSmallRunView(mContext);
				mSmallRunView.addFloat();
			}
		}
		return mSmallRunView;
	}

	private void removeFloatControlSmallRunView() {
		if (mSmallRunView != null) {
			mSmallRunView.removeFloat();
			mSmallRunView = null;
		}
	}

	public void removeFloatControlSmallView() {
		SlLog.i(TAG, "removeFloatControlSmallView --> ");
		if (mSmallView != null) {
			mSmallView.removeFloat();
			mSmallView = null;
		}
	}

	public void removeFloatControlRunView() {
		if (mRunView != null) {
			mRunView.removeFloat();
			mRunView = null;
		}
	}

	/**
	 * addFloatControlSmallRunView can return null when floating is off, hence the check before
	 * rightNow.
	 */
	public void rightNew() {
		SlLog.i(TAG, "rightNew --> ");
		mSmallRunView = addFloatControlSmallRunView();
		if (mSmallRunView != null) {
			mSmallRunView.rightNow();
		}
	}

	/**
	 * Removes all three views but keeps the stored float type, so a later onCreate reuses it.
	 */
	@Override
	public void onDestory() {
		removeFloatControlRunView();
		removeFloatControlSmallRunView();
		removeFloatControlSmallView();
	}

	@Override
	public void onSave() {

	}

	@Override
	public void restore() {

	}

	@Override
	public void onCreate() {
		// With floating windows off, a toast is the only feedback, and only if the hot key setting
		// is on. The call below then does nothing, because it is gated on the same setting.
		if (!PreferenceHelp.isOpenFloat(mContext)) {
			if (PreferenceHelp.isHotKey(mContext)) {
				MyToast2.showToast(mContext, R.string.script_hot_key_run_start);
			}
		}
		addFloatControlRunView(mFloatType);
		SlLog.i(TAG, "FloatRunManager onCreate mFloatType=" + mFloatType);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (mRunView != null) {
			mRunView.configurationChanged(newConfig);
		}
	}

	/**
	 * Applies only to the small run view; the arguments are passed through unchanged.
	 */
	public void setRunViewPosition(float radio, int lock, int byRight) {
		if (PreferenceHelp.isOpenFloat(mContext)) {
			if (mSmallRunView != null) {
				mSmallRunView.setRunViewPosition(radio, lock, byRight);
			}
		}
	}

	public void setControlbarVisiable(int visiable) {
		if (mSmallRunView != null) {
			// Only the value 1 shows the bar. Any other value, including 0, hides it with GONE, so
			// it takes no layout space.
			mSmallRunView.setVisibility(visiable == 1 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Normalizes the editing types to their run counterparts: CLICK becomes CLICK_RUN and RECORD
	 * becomes RECORD_RUN. EMPTY and other values are stored unchanged. Both members of each pair
	 * take the same branch in addFloatControlRunView.
	 */
	public void setmFloatType(FloatType mFloatType) {
		this.mFloatType = mFloatType;
		if (this.mFloatType == FloatType.CLICK) {
			this.mFloatType = FloatType.CLICK_RUN;
		}
		if (this.mFloatType == FloatType.RECORD) {
			this.mFloatType = FloatType.RECORD_RUN;
		}
	}

	public FloatType getmFloatType() {
		return mFloatType;
	}
}
