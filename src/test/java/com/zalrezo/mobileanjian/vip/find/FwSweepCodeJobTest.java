package com.zalrezo.mobileanjian.vip.find;

import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.field;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FindSweepCodeActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FwScriptRecordActivity;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.FindFragment;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.FwScriptRecordFragment;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.fw.FindSweepCodePresenter;
import com.zalrezo.mobileanjian.vip.activity.function.UserCenterActivity;
import com.zalrezo.mobileanjian.vip.activity.user.ScriptRunRecordActivity;
import com.zalrezo.mobileanjian.vip.db.dao.SweepCodeDao;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import replacement.server.AccountRoutes;


/** FW code scan: a foreign code is refused; an extraction code is looked up, recorded and refused the run permission. */
@RunWith(RobolectricTestRunner.class)
public class FwSweepCodeJobTest {

    private FindSweepCodeActivity scanner;

    /** Main screen -> find tab -> avatar (user centre) -> my scripts -> the scan icon of its title bar. */
    @Before
    public void setUp() throws Exception {
        FindTestSupport.start();
        FindTestSupport.registerAndLogin("gina", "secret1");
        MainActivity main = FindTestSupport.startMain();
        main.findViewById(R.id.am_find_btn).performClick();
        FindTestSupport.settle();
        FindFragment find = (FindFragment) main.getSupportFragmentManager().findFragmentByTag(FindFragment.class.getName());
        find.getView().findViewById(R.id.user_avatarview_find).performClick();
        UserCenterActivity centre = startScreen(UserCenterActivity.class, nextStarted(UserCenterActivity.class));
        centre.findViewById(R.id.fuc_my_script_include).performClick();
        ScriptRunRecordActivity records = startScreen(ScriptRunRecordActivity.class, nextStarted(ScriptRunRecordActivity.class));
        records.findViewById(R.id.ab_right_iv).performClick();
        scanner = startScreen(FindSweepCodeActivity.class, nextStarted(FindSweepCodeActivity.class));
    }

    @Test
    public void extractionCodeIsRecordedThenRefused() {
        ((EditText) scanner.findViewById(R.id.et_find_sweep_code_key)).setText("FW1001");
        scanner.findViewById(R.id.btn_find_sweep_code_search).performClick();
        String refused = scanner.getString(R.string.acquire_script_per_fail);
        waitUntil("refusal shown", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("recorded", () -> !new SweepCodeDao(scanner).queryAllByAddColumn("addTime").isEmpty());
        IntentUtil.toFwScriptRecordActivity(scanner, 0);
        FwScriptRecordActivity used = startScreen(FwScriptRecordActivity.class, nextStarted(FwScriptRecordActivity.class));
        ViewGroup page = (ViewGroup) used.getSupportFragmentManager().findFragmentByTag(FwScriptRecordFragment.class.getName()).getView();
        assertEquals(1, ((ListView) page.getChildAt(1)).getAdapter().getCount());
    }

    @Test
    public void aSecondCodeIsLookedUpAfterARunPermission() {
        AccountRoutes.fwVipExpireTime.put(AccountRoutes.accounts.get("gina").userId, "2099-01-01");
        FindSweepCodePresenter presenter = (FindSweepCodePresenter) field(scanner, "mPresenter");
        EditText key = (EditText) scanner.findViewById(R.id.et_find_sweep_code_key);
        key.setText("FW1001");
        scanner.findViewById(R.id.btn_find_sweep_code_search).performClick();
        waitUntil("run permission granted", () -> !presenter.isLock);
        assertFalse(scanner.getString(R.string.acquire_script_per_fail).equals(ShadowToast.getTextOfLatestToast()));

        key.setText("NOPE");
        scanner.findViewById(R.id.btn_find_sweep_code_search).performClick();
        String refused = scanner.getString(R.string.fw_extraction_code_error);
        waitUntil("second code looked up", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void foreignQrCodeIsRefusedAndScanningGoesOn() {
        FindSweepCodePresenter presenter = (FindSweepCodePresenter) field(scanner, "mPresenter");
        presenter.zbarCallback("http://other.example/whatever");
        String refused = scanner.getString(R.string.sweep_code_error);
        waitUntil("refusal shown", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(presenter.isLock);
    }

    @Test
    public void unknownExtractionCodeIsRefusedAndUnlocks() {
        FindSweepCodePresenter presenter = (FindSweepCodePresenter) field(scanner, "mPresenter");
        ((EditText) scanner.findViewById(R.id.et_find_sweep_code_key)).setText("NOPE");
        scanner.findViewById(R.id.btn_find_sweep_code_search).performClick();
        String refused = scanner.getString(R.string.fw_extraction_code_error);
        waitUntil("refusal shown", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("scanner unlocked", () -> !presenter.isLock);
    }
}
