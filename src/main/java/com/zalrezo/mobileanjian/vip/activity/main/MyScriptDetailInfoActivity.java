package com.zalrezo.mobileanjian.vip.activity.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalrezo.mobileanjian.screencap.ForScreenShotActivity;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.BasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.SelectApplicationListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.asyn.VAStartTask;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.AutoScript;
import com.zalrezo.mobileanjian.vip.activity.user.AutoRunScriptActivity;
import com.zalrezo.mobileanjian.vip.adapter.ViewPagerAdapter;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.scriptset.ScriptCirculationFragment;
import com.zalrezo.mobileanjian.vip.fragment.scriptset.ScriptFunctionFragemnt;
import com.zalrezo.mobileanjian.vip.fragment.scriptset.ScriptUseExplainFragment;
import com.zalrezo.mobileanjian.vip.inf.ActionBarOpera;
import com.zalrezo.mobileanjian.vip.inf.RightBtnOpera;
import com.zalrezo.mobileanjian.vip.manager.AutorunScriptManager;
import com.zalrezo.mobileanjian.vip.manager.LocalScriptManager;
import com.zalrezo.mobileanjian.vip.manager.ThreadPoolManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;
import com.zalrezo.mobileanjian.vip.model.ActionBarViewEnum;
import com.zalrezo.mobileanjian.vip.model.ScriptSetEnum;
import com.zalrezo.mobileanjian.vip.model.bean.FloatEditBean;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.thread.DeleteOneMyAppScript;
import com.zalrezo.mobileanjian.vip.thread.RenameOneMyAppScript;
import com.zalrezo.mobileanjian.vip.utils.AppUtil;
import com.zalrezo.mobileanjian.vip.utils.DeviceTypeUtils;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.ToastUtils;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;
import com.zalrezo.mobileanjian.vip.view.DrawableCenterTextView;
import com.zalrezo.mobileanjian.vip.view.dialog.ConfirmAndCancleDialogFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.RenameFloatEditFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.WaitPopView;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptHelpManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mq.sdk.entity.Script4Run;
import com.zalrezo.mqm.MQCompiler;
import com.zalrezo.mqm.OnCompiledCallback;
import com.zalrezo.share.util.PathUtils;
import com.zalrezo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 详细信息
 */
public class MyScriptDetailInfoActivity extends BasicActivity implements ActionBarOpera, RightBtnOpera, View.OnClickListener {

	/**
	 * log tag
	 */
	public static final String TAG = MyScriptDetailInfoActivity.class.getSimpleName();
	/**
	 * 标题栏
	 */
	private LinearLayout mgsaAbLayout;
	private TextView abTitle;
	private ViewPager mgsaVp;
	private RadioButton functionSetRb;
	private RadioButton circulationRb;
	private RadioButton useExplainRb;
	/**
	 * Holds the visible tabs in the same order as fragments, so a page index is also an index into
	 * this list. onPageSelected and setDrawableTop rely on that match.
	 */
	private List<RadioButton> radioButtons = new ArrayList<RadioButton>();

	private DrawableCenterTextView mDrawableCenterTextView;
	private TextView saveTv;
	/**
	 * 之前设置页面对象。
	 */
	private MyAppScript myAppScript;
	/**
	 * script对象
	 */
	private Script script;

	/**
	 * fragment列表
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * 适配器
	 */
	private ViewPagerAdapter pagerAdapter;

	/**
	 * 是否是自启动返回到MainActivity
	 */
	private boolean isToMainActivity;
	/**
	 * 修改脚本名称对话框。
	 */
	private RenameFloatEditFragment renameDialog;
	/**
	 * 截图页面请求码
	 */
	private static final int TO_SCREENSHOT_REQUEST_CODE = 0x65;

	private VAStartTask mTask;

	/**
	 * Implemented by a page that must save its settings before the script runs; see
	 * setOnClickSaveUip.
	 */
	public interface OnClickSaveUip {
		void onSave();
	}

	private OnClickSaveUip mOnClickSaveUip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SlLog.i(TAG, "onCreate --> ");
		// A non-null bundle means the activity was recreated by the system. Back then goes to the
		// main activity instead of the previous screen.
		if (savedInstanceState != null) {
			this.isToMainActivity = true;
			this.myAppScript = savedInstanceState.getParcelable(MyAppScript.class.getName());
		} else {
			this.myAppScript = getIntent().getParcelableExtra(MyAppScript.class.getName());
		}
		setContentView(R.layout.activity_my_game_script);

	}

	@Override
	protected void onResume() {
		super.onResume();
		SlLog.i(TAG, "onResume --> ");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		SlLog.i(TAG, "onPause --> ");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		SlLog.i(TAG, "onStop --> ");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SlLog.i(TAG, "onDestroy --> ");
		// Clears the shared script data set in initDataAfterView and stops any start task still
		// running.
		LocalScriptManager.getInstance().clearData();
		if (null != mTask) {
			mTask.cancel(true);
			mTask = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreate reads back after recreation.
		outState.putParcelable(MyAppScript.class.getName(), myAppScript);
	}

	@Override
	protected void initActionBar() {

	}

	@Override
	public void initDataBeforView() {

	}

	@Override
	public void initView() {
		mgsaAbLayout = (LinearLayout) super.findViewById(R.id.amgs_ab);
		mgsaVp = (ViewPager) super.findViewById(R.id.amgs_vp);
		functionSetRb = (RadioButton) super.findViewById(R.id.amgs_function_set_rb);
		circulationRb = (RadioButton) super.findViewById(R.id.amgs_script_circulation_rb);
		useExplainRb = (RadioButton) super.findViewById(R.id.amgs_use_explain_rb);
		mDrawableCenterTextView = (DrawableCenterTextView) findViewById(R.id.run_script_tv);
		saveTv = (TextView) findViewById(R.id.save_script_tv);

	}

	@Override
	public void initDataAfterView() {

		// Clears any package recorded by an earlier run before this screen is set up.
		FwScriptInfoManager.getInstance().isContainPackage = null;

		if (myAppScript != null) {
			// When no page set was chosen, a script with a UIP file gets the three-page layout and
			// any other script gets two pages.
			if (myAppScript.scriptSetEnum == null) {
				if (myAppScript.script.getUIPFile().exists()) {
					myAppScript.scriptSetEnum = ScriptSetEnum.THIRD_PAGE;
				} else {
					myAppScript.scriptSetEnum = ScriptSetEnum.SECOND_PAGE;
				}
			}
			fragments.clear();
			new ActionBarFactory().initActionBarForMyScript(this, myAppScript.script.getName(), this.mgsaAbLayout, this);
			script = LocalScriptManager.getInstance().getScript(myAppScript.scriptPath);
			// Replaces the parcelled script with the instance held by LocalScriptManager. Later
			// edits and the compile step then work on that shared object.
			myAppScript.script = script;
			if (myAppScript != null && myAppScript.script != null) {
				String scriptName = myAppScript.script.getName();
				SlLog.i(TAG, "initDataAfterView --> scriptName=" + scriptName);
				String uiText = "无界面UI";
				if (myAppScript.script.getUIFile().exists() || myAppScript.script.getUIPFile().exists()
						|| myAppScript.script.getUisFile().exists()) {
					uiText = "有界面UI";
				}
				AppBuriedClickAgent.get().onEvent(this,
						1021,
						scriptName,
						uiText);
			}

			LocalScriptManager.getInstance().setScript(script);
			// The order of fragments.add here fixes the page indices. The onClick handlers assume
			// the function page is 0, the loop page is size - 2 and the explanation page is size -
			// 1.
			switch (myAppScript.scriptSetEnum) {
				case FIRST_PAGE:
					fragments.add(ScriptCirculationFragment.newInstance(myAppScript));
					circulationRb.setChecked(true);
					radioButtons.add(circulationRb);

					functionSetRb.setVisibility(View.GONE);
					useExplainRb.setVisibility(View.GONE);
					break;
				case SECOND_PAGE:
					fragments.add(ScriptCirculationFragment.newInstance(myAppScript));
					fragments.add(ScriptUseExplainFragment.newInstance(myAppScript));
					circulationRb.setChecked(true);
					radioButtons.add(circulationRb);
					radioButtons.add(useExplainRb);

					functionSetRb.setVisibility(View.GONE);
					break;
				case THIRD_PAGE:
					fragments.add(ScriptFunctionFragemnt.newInstance(myAppScript));
					fragments.add(ScriptCirculationFragment.newInstance(myAppScript));
					fragments.add(ScriptUseExplainFragment.newInstance(myAppScript));
					functionSetRb.setChecked(true);
					radioButtons.add(functionSetRb);
					radioButtons.add(circulationRb);
					radioButtons.add(useExplainRb);

					break;
				default:
					break;
			}
			pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
			mgsaVp.setAdapter(pagerAdapter);
			setDrawableTop(0);

			// Type 1 means the screen was opened to set up an autorun. In that mode it shows save
			// instead of run.
			if (AutorunScriptManager.getInstance().getType() == 1) {
				saveTv.setVisibility(View.VISIBLE);
				// In autorun setup mode the pager opens on the loop page, which always sits at
				// index size - 2, clamped at 0. Three fragments give 1, two give 0, and one gives
				// -1, clamped to 0.
				mgsaVp.setCurrentItem((fragments.size() - 2) < 0 ? 0 : fragments.size() - 2);
				setDrawableTop((fragments.size() - 2) >= 0 ? fragments.size() - 2 : 0);
				mDrawableCenterTextView.setVisibility(View.GONE);
			} else {
				saveTv.setVisibility(View.GONE);
				mDrawableCenterTextView.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void initListener() {
		saveTv.setOnClickListener(this);
		mDrawableCenterTextView.setOnClickListener(this);
		functionSetRb.setOnClickListener(this);
		circulationRb.setOnClickListener(this);
		useExplainRb.setOnClickListener(this);
		mgsaVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				radioButtons.get(position).setChecked(true);
				setDrawableTop(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * One drawable instance marks the selected tab, and every other tab has its bottom drawable
	 * cleared. Bounds must be set because setCompoundDrawables does not size the drawable.
	 */
	private void setDrawableTop(int position) {

		Drawable drawable = getResources().getDrawable(R.drawable.bt_tab_on);

		for (int i = 0; i < radioButtons.size(); i++) {
			if (i == position) {
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				radioButtons.get(i).setCompoundDrawables(null, null, null, drawable);
			} else {
				radioButtons.get(i).setCompoundDrawables(null, null, null, null);
			}
		}

	}

	@Override
	public void actionbarOpera(ActionBarOperaEnum type) {
		switch (type) {
			// 重命名
			case RENAME:

				showEditDialog();
				break;
			// 删除
			case DELETE:

				showDeleteDialog();
				break;
			// 编辑
			case EDIT_SCRIPT:
				// CLICK scripts are edited in the floating service with the edit flag set. All
				// other types open the script editor activity.
				if (myAppScript.type == ScriptType.CLICK) {

					MyApp myApp = ProjectHelpUtil.getMyApp(this, myAppScript.script.getCategory().getCategoryFile().getPath(), myAppScript.type);
					ScriptTempInfo scriptTempInfo = new ScriptTempInfo();
					scriptTempInfo.setId(script.getId());
					scriptTempInfo.setPropPath(myAppScript.scriptPath);
					scriptTempInfo.setCategoryPath(myAppScript.script.getCategory().getCategoryFile().getPath());
					scriptTempInfo.setmScriptType(myAppScript.type);
					scriptTempInfo.setIsEdit(true);

					IntentUtil.toFloatService(this, scriptTempInfo, myApp, this.getClass());
				} else {

					IntentUtil.toScriptEditActivity(this, myAppScript);
				}
				break;
			// 取消
			case CANCLE:
				cancleListenerEvent();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean toKeyDown;
		// Back is routed through cancleListenerEvent instead of the default key handling, so a
		// restored screen can return to the main activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancleListenerEvent();
			toKeyDown = false;
		} else {
			toKeyDown = super.onKeyDown(keyCode, event);

		}
		return toKeyDown;

	}

	private void cancleListenerEvent() {
		if (isToMainActivity) {
			IntentUtil.toMainActivity(this);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 显示删除弹窗
	 */
	private void showDeleteDialog() {
		ConfirmAndCancleDialogFragment confirmAndCancleDialogFragment = ConfirmAndCancleDialogFragment
				.getInstance(FloatEditBean.getDeleteFloatBean(getApplicationContext(), "确定要删除这1个脚本吗？"));
		confirmAndCancleDialogFragment.setRightBtnOpera(this);
		confirmAndCancleDialogFragment.show(getSupportFragmentManager(), ConfirmAndCancleDialogFragment.class.getName());
	}

	/**
	 * 显示编辑弹窗
	 */
	private void showEditDialog() {
		renameDialog = RenameFloatEditFragment
				.getInstance(FloatEditBean.getEditFlloatBean(getApplicationContext(), myAppScript.script.getName()));
		renameDialog.setRightBtnOpera(this);
		renameDialog.show(getSupportFragmentManager(), RenameFloatEditFragment.class.getName());
	}

	@Override
	public void setObject(Object object, ActionBarViewEnum type) {
		switch (type) {
			case AC_TITILE:

				abTitle = (TextView) object;
				break;
			default:
				break;
		}
	}

	@Override
	public void rightBtnOpera(ActionBarOperaEnum type, Object data) {
		switch (type) {
			// 重命名
			case RENAME:

				String rename = String.valueOf(data);
				// An empty name is ignored. The title changes at once, while the rename itself
				// runs on the thread pool and reports back through myHandler.
				if (rename.length() > 0) {
					WaitPopView.showWaitView(MyScriptDetailInfoActivity.this, null);
					abTitle.setText(String.valueOf(data));
					ThreadPoolManager.execute(new RenameOneMyAppScript(myAppScript, rename, myHandler));
				}
				break;
			// 删除脚本
			case DELETE:
				WaitPopView.showWaitView(MyScriptDetailInfoActivity.this, null);
				ThreadPoolManager
						.execute(new DeleteOneMyAppScript(myAppScript, getApplicationContext(), myAppScript.type, myHandler));
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == functionSetRb) {
			mgsaVp.setCurrentItem(0);
		} else if (view == circulationRb) {
			mgsaVp.setCurrentItem(((fragments.size() - 2) >= 0 ? fragments.size() - 2 : 0));
		} else if (view == useExplainRb) {
			mgsaVp.setCurrentItem(fragments.size() - 1);
		} else if (view == mDrawableCenterTextView) {
			SlLog.i(TAG, "onClick --> mDrawableCenterTextView");

			// Lets an attached page save its UI settings before the run starts and the stashed run
			// info is cleared.
			if (mOnClickSaveUip != null) {
				mOnClickSaveUip.onSave();
			}
			FwScriptInfoManager.getInstance().cleanMyAppOwnInfo();
			FwScriptInfoManager.getInstance().cleanPkgByBack();
			// Running requires both login flags to be set. Otherwise the click is recorded and the
			// login screen opens.
			if (MyFWConfig.get().isLogin() && UserInfoManager.getInstance().isLogin()) {
				// 编译录制脚本
				compileRecordScript();
			} else {
				AppBuriedClickAgent.get().onEvent(this, 1039, "加载脚本", "");
				IntentUtil.toLoginActivity(this);
			}
		} else if (view == saveTv) {
			// "-1" in either the hour or the minute means no autorun time has been picked yet.
			if ((!AutorunScriptManager.getInstance().getCurrentHour().equals("-1")
					&& !AutorunScriptManager.getInstance().getCurrentMinut().equals("-1"))) {

				List<AutoScript> list = AutorunScriptManager.getInstance().getAllAutoData();
				boolean isSet = false;

				// Only one alarm may exist per hour and minute. A match on both stops the save
				// before anything is written.
				for (AutoScript info : list) {
					if (AutorunScriptManager.getInstance().getCurrentHour().equals(info.getRunTimeHour()) && AutorunScriptManager
							.getInstance()
							.getCurrentMinut().equals(info.getRunTimeMiuet())) {
						isSet = true;
						break;
					}
				}

				if (isSet) {
					ToastUtils.showToastLong(this, "该时间的闹钟已经存在，请重新选择时间");
					return;
				}

				Script script = myAppScript.script;

				AutoScript autoScript = new AutoScript();

				// Stored type codes are ONOE 0, CLICK 1 and RECORD 2; any other type is stored as
				// 3.
				if (script.getType() == ScriptType.ONOE) {

					autoScript.setType(0);
				} else if (script.getType() == ScriptType.CLICK) {
					autoScript.setType(1);
				} else if (script.getType() == ScriptType.RECORD) {
					autoScript.setType(2);
				} else {
					autoScript.setType(3);
				}

				// Any other run mode leaves the AutoScript's default status unchanged.
				if (script.getSetStatue() == ScriptSetStatue.RUN_NUM) {
					autoScript.setSetStatue(0);
				} else if (script.getSetStatue() == ScriptSetStatue.RUN_TIME) {
					autoScript.setSetStatue(1);
				} else if (script.getSetStatue() == ScriptSetStatue.RUN_REPEAT) {
					autoScript.setSetStatue(2);
				}

				autoScript.setScriptid(script.getId());
				autoScript.setName(script.getName());
				autoScript.setChecked(script.isChecked() ? "1" : "0");
				autoScript.setDuration(script.getDuration());
				autoScript.setGameName(script.getGameName());
				autoScript.setGamePkg(script.getGamePkg());
				autoScript.setIsFirst(script.isFirst() ? "1" : "0");
				autoScript.setIsrun("1");
				autoScript.setWookDay("");
				autoScript.setLcFile(script.getLcFile().getAbsolutePath());
				autoScript.setCategory(script.getCategory().getCategoryFile().getAbsolutePath());
				autoScript.setPropFile(script.getPROPFile().getAbsolutePath());
				autoScript.setRepeat(script.getRepeat());

				autoScript.setRunTimeHour(AutorunScriptManager.getInstance().getCurrentHour());
				autoScript.setRunTimeMiuet(AutorunScriptManager.getInstance().getCurrentMinut());
				// Overwrites the empty week-day value set above with the chosen repetition.
				autoScript.setWookDay(AutorunScriptManager.getInstance().getRepetition());

				autoScript.setScriptPath(myAppScript.scriptPath);

				// The sort key is the hour and minute strings joined, then parsed as a number. For
				// example, "9" and "05" give 905. A string that is not digits makes
				// Integer.valueOf throw.
				autoScript.setSort(Integer.valueOf(
						AutorunScriptManager.getInstance().getCurrentHour() + AutorunScriptManager.getInstance().getCurrentMinut()));

				AutorunScriptManager.getInstance().save(autoScript);

				// The save event is posted before this screen closes, so listeners see the new
				// entry when the autorun list opens.
				EventBus.getDefault().post(new Event.SaveFinish());

				AutoRunScriptActivity.toAutoRunScriptActivity(this);
				finish();

			} else {
				ToastUtils.showToastLong(this, "你还未设置自启动时间，请去设置时间");
			}
		}
	}

	/**
	 * 编译录制脚本
	 */
	private void compileRecordScript() {
		if (script != null) {
			MQCompiler
					.compile(PathUtils.getMqTempPath(), script.getMQFile().getAbsolutePath(), script.getUisFile().getAbsolutePath(),
							PathUtil.getDefaultLcPath(), new OnCompiledCallback() {
						@Override
						public void onCompileFinished(String errorMsg) {
							// An empty error message means the compile succeeded. Anything else is
							// shown to the user and nothing is started.
							if (TextUtils.isEmpty(errorMsg)) {
								script.setIsFirst(false);
								MyApp myApp = ProjectHelpUtil
										.getMyApp(MyScriptDetailInfoActivity.this, myAppScript.script.getCategory().getCategoryFile().getPath(), myAppScript.type);
								ScriptTempInfo scriptTempInfo = new ScriptTempInfo();
								scriptTempInfo.setId(script.getId());
								scriptTempInfo.setPropPath(myAppScript.scriptPath);
								scriptTempInfo.setCategoryPath(myAppScript.script
										.getCategory().getCategoryFile().getPath());
								scriptTempInfo.setmScriptType(myAppScript.type);
								// Writes the PROP file of the shared script instance before the
								// run starts.
								ScriptHelpManager.getInstance().witePROPFile(LocalScriptManager.getInstance().getScript(myAppScript.scriptPath));
								clickHandler(myApp, scriptTempInfo);
								MqRunner runner = MqRunner.getInstance();
								// This local shadows the script field, so the field is reached
								// through MyScriptDetailInfoActivity.this.script below.
								Script4Run script = new Script4Run();
								script.lcPath = PathUtil.getDefaultLcPath();
								script.atcPath = MyScriptDetailInfoActivity.this.script.getATCFile().getAbsolutePath();
								// The UI config file is named after the script id inside the UI
								// config directory.
								script.uiCfgPath = new File(PathUtil.getMobileAnjianUIConfigPath(), MyScriptDetailInfoActivity.this.script.getId()).getAbsolutePath();
								// A repeat count is passed to the runner only in RUN_NUM mode. Any
								// other mode sends 0.
								if (MyScriptDetailInfoActivity.this.script.getSetStatue() == ScriptSetStatue.RUN_NUM) {
									script.setRepeat(MyScriptDetailInfoActivity.this.script.getRepeat());
								} else {
									script.setRepeat(0);
								}
								SlLog.d("TAG", "script4Run:" + script);
								runner.setScript(script);

							} else {
								ToastUtil.showToast(MyScriptDetailInfoActivity.this, errorMsg);
							}

						}

					});
		}

	}

	private void clickHandler(MyApp myApp, ScriptTempInfo scriptTempInfo) {
		SlLog.i(TAG,
				"clickHandler --> myAppScript.type=" + myAppScript.type + ",dirPathName=" + myApp.dirPathName + ",userName=" + myApp.userName);
		// 录制或 ONOE 类型脚本
		if (myAppScript.type == ScriptType.RECORD || myAppScript.type == ScriptType.ONOE) {

			// These values are stashed so onActivityResult can read them back after the screenshot
			// screen returns.
			FwScriptInfoManager.getInstance().myAppOwn = myApp;
			FwScriptInfoManager.getInstance().scriptTempInfo = scriptTempInfo;

			if (!TextUtils.isEmpty(script.getGamePkg()) && AppUtil.isAInstallPackage(this, script.getGamePkg())) {
				SlLog.i(TAG,
						"clickHandler --> gamePkg=" + script.getGamePkg() + ",is App Install =" + AppUtil
								.isAInstallPackage(this, script.getGamePkg()));
				// In the VA environment the game is started only after the screenshot activity
				// returns RESULT_OK. Outside it, the app is opened directly with the float
				// service.
				if (DeviceTypeUtils.isEntranceVa(this)) {
					Intent intent = new Intent(this, ForScreenShotActivity.class);
					startActivityForResult(intent, TO_SCREENSHOT_REQUEST_CODE);
				} else {
					AppUtil.openApp(BaseApplication.getInstance(), script.getGamePkg());
					// 开启悬浮球服务
					toFloatService(scriptTempInfo, myApp);
				}
			} else {
				// 是否为VA环境
				if (DeviceTypeUtils.isEntranceVa(this)) {
					SlLog.i(TAG, "clickHandler --> va环境  myAppScript.type = " + myAppScript.type);

					FwScriptInfoManager.getInstance().scriptTempInfo = scriptTempInfo;
					FwScriptInfoManager.getInstance().myAppOwn = myApp;
					// Tells the application which activity to return to after an app is picked
					// from the list.
					BaseApplication.homeResultClass = MyScriptDetailInfoActivity.class;
					SelectApplicationListActivity.toSelectApplicationListActivity(this,
							3, myAppScript.script.getName(), true);

				} else {
					// 开启悬浮球服务
					toFloatService(scriptTempInfo, myApp);
				}
			}

		} else {
			// 开启悬浮球服务
			toFloatService(scriptTempInfo, myApp);
		}
	}

	protected void toFloatService(ScriptTempInfo scriptTempInfo, MyApp myApp) {

		IntentUtil.toFloatService(MyScriptDetailInfoActivity.this, scriptTempInfo, myApp, MyScriptDetailInfoActivity.class);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		SlLog.i(TAG, "onActivityResult --> requestCode=" + requestCode + ",requestCode=" + resultCode);
		if (requestCode == TO_SCREENSHOT_REQUEST_CODE && resultCode == RESULT_OK) {
			// Only one start task may run at a time. Any earlier one is cancelled before a new one
			// is created.
			if (null != mTask) {
				mTask.cancel(true);
				mTask = null;
			}
			mTask = new VAStartTask(script.getGamePkg(), this);
			mTask.setFinishListener(new VAStartTask.InstallFinishListener() {
				@Override
				public void onInstallFinish() {
					SlLog.i(TAG, "onActivityResult --> VAStartTask onInstallFinish");
					// 开启悬浮球服务
					if (FwScriptInfoManager.getInstance().scriptTempInfo != null && FwScriptInfoManager.getInstance().myAppOwn != null) {
						if (myAppScript.type == ScriptType.ONOE) {

							// For ONOE scripts the game package is recorded. initDataAfterView
							// resets this value to null each time the screen is set up.
							FwScriptInfoManager.getInstance().isContainPackage = script.getGamePkg();
						}
						toFloatService(FwScriptInfoManager.getInstance().scriptTempInfo, FwScriptInfoManager.getInstance().myAppOwn);
					}
				}
			});
			mTask.execute();

		} else if (requestCode == 1000) {
			EventBus.getDefault().post(new Event.RefreshCfgConfigListEvent(5));
		}

	}

	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 273 arrives when a rename finishes and 274 when a delete finishes. The wait view is
			// closed after every message, including unknown ones.
			switch (msg.what) {
				// 重命名完成
				case 273:

					EventBus.getDefault().post(new Event.MyAppScriptRenameEvent((MyAppScript) msg.obj));
					EventBus.getDefault().post(new Event.MyAppScriptRenameToMyAppSortEvent((MyAppScript) msg.obj));
					// renameDialog is assigned in showEditDialog, which always runs before a
					// rename can be confirmed.
					renameDialog.dismiss();
					break;
				// 删除完成
				case 274:
					EventBus.getDefault().post(new Event.MyAppScriptDeleteEvent());

					WaitPopView.closeWaitView();
					// After a delete, the script no longer exists, so this screen closes.
					MyScriptDetailInfoActivity.this.finish();
					break;
				default:
					break;
			}
			WaitPopView.closeWaitView();
		}

	};

	public void setOnClickSaveUip(OnClickSaveUip onClickSaveUip) {
		mOnClickSaveUip = onClickSaveUip;

	}

}
