/*
 * Drives the four-button floating control for a click script being edited: it labels the buttons
 * and sends presses to run, save-and-return, save-and-open-settings or add-a-point actions. A run
 * goes from topOnClick through an optional reminder dialog to insertRunRecordAndRun, which saves a
 * run record and then lets clickRunBtnNext choose between a guide overlay and starting the run
 * directly. The script and its points come from the shared ScripDateManager and FloatPointManager
 * singletons, so every action works on whatever script is current there. The flags isShowDialog
 * and isAddingPoint block repeat presses until a callback or event clears them, and EventBus
 * delivers this view's handlers only while it is attached to a window.
 */
package com.zalrezo.mobileanjian.vip.view.floatview.run;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.find.manager.ScriptDownloadManager;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.db.dao.ClickAndRecordRunDao;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.inf.Callback;
import com.zalrezo.mobileanjian.vip.model.bean.ClickAndRecordRunRecordInfo;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.ObtainRequestInfoUtils;
import com.zalrezo.mobileanjian.vip.utils.RemindUtil;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.view.floatview.FloatControlFuncRunView;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.FloatSciptSetDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.RemindDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.event.FloatControlFunRunClickViewEvent;
import com.zalrezo.mobileanjian.vip.view.floatview.event.FloatPointItemDragEvent;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptHelpManager;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatClickManager;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatPointManager;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mobileanjian.vip.view.floatview.oneclick.FloatOneClickGuiView2;
import com.zalrezo.mobileanjian.vip.view.floatview.suplus.StartScriptManager;
import com.zalrezo.mobileanjian.vip.view.floatview.va.ScriptDetailListDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.va.ScriptSettingDialogVa;
import com.zalrezo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Description：点击脚本运行控制界面
 */
public class FloatControlFunRunClickView extends FloatControlFuncRunView
{
	private static final String TAG = FloatControlFunRunClickView.class.getSimpleName();

	/**
	 * 是否正在添加点标记，防止多点
	 */
	private boolean isAddingPoint = false;

	/**
	 * Set when the right button starts a save; cleared only on save failure or by
	 * HideSetPointDialogEvent, so while it is true further right-button presses do nothing.
	 */
	private boolean isShowDialog;

	/**
	 * 点击管理器
	 */
	private FloatClickManager mClickManager;

	public FloatControlFunRunClickView(Context context)
	{
		super(context);
	}

	public FloatControlFunRunClickView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setmClickManager(FloatClickManager mClickManager)
	{
		this.mClickManager = mClickManager;
	}

	/**
	 * Top的TextView
	 */
	@Override
	public void topTextView()
	{
		// Clears the shared big-icon flag each time the top button is labelled.
		FwScriptInfoManager.getInstance().setBackClickBigIcon(false);
		mTopTv.setBackgroundResource(R.drawable.icon_circle_playing);
		mTopTv.setText(R.string.float_control_child_text_run);
	}

	/**
	 * Left的TextView
	 */
	@Override
	public void leftTextView()
	{
		Drawable drawable = getResources().getDrawable(R.drawable.icon_circle_back);
		mLeftTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		mLeftTv.setText(R.string.float_control_child_back);
	}

	/**
	 * Right的TextView
	 */
	@Override
	public void rightTextView()
	{
		Drawable drawable = getResources().getDrawable(R.drawable.icon_circle_repeat);
		mRightTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		mRightTv.setText(R.string.float_loop_script);

	}

	/**
	 * Bottom的TextView
	 */
	@Override
	public void bottomTextView()
	{
		mBottomLayout.setBackgroundResource(R.drawable.bg_cricle_bottom);
		mBottomTv.setBackgroundResource(R.drawable.icon_circle_position);
		mBottomTv.setText(R.string.float_control_child_text_location);
	}

	/**
	 * 点击top开始运行
	 */
	@Override
	public void topOnClick()
	{
		MobclickAgent.onEvent(getContext(), "Touch_run");

		SlLog.i(TAG, "topOnClick --> ");
		// The point count and script name only feed the logs and analytics event 1027; they do not
		// affect whether the run starts.
		int size = FloatPointManager.getInstance().getmPointDate().size();
		String name = ScripDateManager.getInstance().getScript().getName();
		SlLog.i(TAG, "topOnClick --> size=" + size + ", name=" + name);
		AppBuriedClickAgent.get().onEvent(BaseApplication.getInstance(), 1027, name, String.valueOf(size));
		// When the reminder shows, the run is deferred; the RemindDialogDismiss handler below
		// resumes it through insertRunRecordAndRun.
		if (RemindUtil.showRemind())
		{
			RemindDialog.showDialog(getContext());
		}
		else
		{
			insertRunRecordAndRun();
		}
	}

	/**
	 * Builds a "CLICK" run record from the current script's name, prop file path, id, game name
	 * and package, saves it, then continues to clickRunBtnNext; with no current script nothing is
	 * saved and no run starts.
	 */
	private void insertRunRecordAndRun()
	{
		{
			Script script = ScripDateManager.getInstance().getScript();
			if (script != null)
			{
				ClickAndRecordRunRecordInfo clickInfo = new ClickAndRecordRunRecordInfo();
				clickInfo.addTime = System.currentTimeMillis();
				clickInfo.name = script.getName();
				clickInfo.recordType = "CLICK";
				clickInfo.propPath = script.getPROPFile().getAbsolutePath();
				clickInfo.scriptId = script.getId();
				clickInfo.gameName = script.getGameName();
				clickInfo.packageName = script.getGamePkg();
				new ClickAndRecordRunDao(getContext()).insertInfo(clickInfo);
				clickRunBtnNext();
			}
		}
	}

	private void clickRunBtnNext()
	{
		// With no points placed, the press ends here without running or showing anything.
		if (!FloatPointManager.getInstance().isEmpty())
		{
			// The guide overlay is shown only outside edit mode and while the stored
			// "eky_float_click_gui_int" counter is below 2, e.g. 0 or 1 shows it and 2 starts
			// directly; the run then waits for the overlay callback, which stores the guide flag
			// and calls startRunScript.
			if (!ScripDateManager.getInstance().isEdit()
					&& SharepreferenceUtil.getSharePreInt(mContext, "share_file_name", "eky_float_click_gui_int", 0) < 2)
			{
				FloatViewManager.getInstance().addGui2Float(new FloatOneClickGuiView2.ClickGui2Callback()
				{
					@Override
					public void callback()
					{
						SharepreferenceUtil.putSharePreBoolean(mContext, "share_file_name", "key_share_main_guide_click",
								true);
						startRunScript();
					}
				});
			}
			else
			{
				// The root and run types "2" and "22" are set only on this direct path, before the
				// run starts.
				StartScriptManager.getInstance().setCurrentRootType("2");
				StartScriptManager.getInstance().setCurrentRunType("22");
				startRunScript();
			}
		}

	}

	/**
	 * Opens the settings dialog only if it is not already showing, after removing the small
	 * control view, closing the point items and removing the run control view.
	 */
	private void isShowScriptSettingDialog()
	{
		if (!ScriptSettingDialogVa.isShowingSettingDialogVa())
		{
			FloatViewManager.getInstance().removeFloatControlSmallView();
			EventBus.getDefault().post(new FloatPointItemDragEvent.CloseEvent());
			FloatViewManager.getInstance().mRunManager.removeFloatControlRunView();
			ScriptSettingDialogVa.showSettingDialogVa(getContext(), 0);
		}
	}

	/**
	 * Resumes the run that topOnClick deferred for the reminder; any RemindDialogDismiss posted
	 * while this view is registered triggers a record insert and run.
	 */
	public void onEventMainThread(Event.RemindDialogDismiss event)
	{
		insertRunRecordAndRun();
	}

	/**
	 * Posts a request with argument 1 before handing the click-script start to StartScriptManager.
	 */
	private void startRunScript()
	{
		ObtainRequestInfoUtils utils = new ObtainRequestInfoUtils();
		utils.startPostRequest(mContext, 1);
		StartScriptManager.getInstance().startClickScript(mContext);
	}

	/**
	 * 点击Left保存点位后返回
	 */
	@Override
	public void leftOnClick()
	{
		SlLog.i(TAG, "leftOnClick --> ");
		int size = FloatPointManager.getInstance().getmPointDate().size();
		String name = ScripDateManager.getInstance().getScript().getName();
		SlLog.i(TAG, "leftOnClick --> size=" + size + ", name=" + name);
		AppBuriedClickAgent.get().onEvent(BaseApplication.getInstance(), 1026, name, String.valueOf(size));

		MobclickAgent.onEvent(getContext(), "Touch_retrun");
		// Resets the shared package flag to empty before leaving the editor.
		FwScriptInfoManager.getInstance().isContainPackage = "";
		// Both callbacks navigate back, so a failed save still leaves the editor.
		ScriptHelpManager.getInstance().batchSavePoint(mContext, ScripDateManager.getInstance().getScript(), new Callback()
		{
			@Override
			public void onFinish(Object o)
			{
				backPlace();
			}

			@Override
			public void onError()
			{
				backPlace();
			}
		});
	}

	/**
	 * 返回脚本详情或应用页面
	 */
	private void backPlace()
	{
		// A run-back place of 1 stops the float service, marks the download manager as not running
		// and shows the script detail dialog for the current app unless it is already showing; any
		// other value returns to homeResultClass when set, else to MainActivity.
		if (FwScriptInfoManager.getInstance().getRunBackPlace() == 1)
		{
			if (!ScriptDetailListDialog.isShowingDialog())
			{
				IntentUtil.stopFloatService(BaseApplication.getInstance());
				ScriptDownloadManager.getInstance().setIsRun(false);
				ScriptDetailListDialog.showDialog(mContext, FwScriptInfoManager.getInstance().getMyApp());
			}
		}
		else if (BaseApplication.homeResultClass != null)
		{
			Util.backAPP(mContext, BaseApplication.homeResultClass);
		}
		else
		{
			Util.backAPP(mContext, MainActivity.class);
		}
	}

	/**
	 * 点击Right保存点位后打开脚本设置
	 */
	@Override
	public void rigtOnClick()
	{
		MobclickAgent.onEvent(getContext(), "Touch_for");

		if (!isShowDialog)
		{
			isShowDialog = true;
			ScriptHelpManager.getInstance().batchSavePoint(mContext, ScripDateManager.getInstance().getScript(), new Callback()
			{
				@Override
				public void onFinish(Object o)
				{
					// The saved script becomes the current script with its first flag cleared and
					// its prop file rewritten before the settings dialog opens; isShowDialog stays
					// true until HideSetPointDialogEvent arrives.
					Script script = (Script) o;
					ScripDateManager.getInstance().setScript(script);
					script.setIsFirst(false);
					ScriptHelpManager.getInstance().witePROPFile(script);
					FloatSciptSetDialog.showDialg(mContext, script);
				}

				@Override
				public void onError()
				{
					// Failure is the only path that resets the flag here, so the user can press
					// again after the toast.
					isShowDialog = false;
					ToastUtil.showToast(mContext, "保存失败");
				}
			});
		}
	}

	/**
	 * 点击底部的按钮
	 */
	@Override
	public void bottomOnClick()
	{
		MobclickAgent.onEvent(getContext(), "Touch_add");

		// isAddingPoint stays true until writeClickFile reports finish or error, so rapid presses
		// add one point at a time.
		if (!isAddingPoint)
		{
			isAddingPoint = true;
			// Posts FloatPointAllFuncDelEvent before adding the new drag point, then writes the
			// whole point list, including the new point, to the click file.
			EventBus.getDefault().post(new Event.FloatPointAllFuncDelEvent());
			FloatPointManager.getInstance().addFloatPointItemDrag(mContext);
			ScriptHelpManager.getInstance().writeClickFile(ScripDateManager.getInstance().getScript(),
					FloatPointManager.getInstance().getmPointDate(), new Callback()
					{
						@Override
						public void onFinish(Object o)
						{
							isAddingPoint = false;
						}

						@Override
						public void onError()
						{
							isAddingPoint = false;
						}
					});
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Registration here and unregistration on detach limit event delivery to the time the view
		// is on screen.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(FloatControlFunRunClickViewEvent.HideSetPointDialogEvent event)
	{
		// Lets the right button open the settings dialog again after it is hidden.
		isShowDialog = false;
	}
}
