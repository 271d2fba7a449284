package com.zalrezo.mobileanjian.vip.find;

import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.field;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.launcher;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.nextStarted;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.startScreen;
import static com.zalrezo.mobileanjian.vip.find.FindTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.FindSweepCodeActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FwScriptRecordActivity;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.fw.FindSweepCodePresenter;
import com.zalrezo.mobileanjian.vip.db.dao.SweepCodeDao;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** Job 5: FW code scan: a foreign code is refused; an extraction code is looked up, recorded and refused the run permission. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZBarModel.class, instrumentedPackages = "com.zalrezo.mobileanjian.vip.activity.find.tools.sweepcode")
public class FwSweepCodeJobTest {

    private FindSweepCodeActivity scanner;

    @Before
    public void setUp() throws Exception {
        FindTestSupport.start();
        IntentUtil.toFindSweepCodeActivity(launcher());
        scanner = startScreen(FindSweepCodeActivity.class, nextStarted(FindSweepCodeActivity.class));
    }

    @Test
    public void extractionCodeIsRecordedThenRefused() {
        FindTestSupport.registerAndLogin("gina", "secret1");
        ((EditText) scanner.findViewById(R.id.et_find_sweep_code_key)).setText("FW1001");
        scanner.findViewById(R.id.btn_find_sweep_code_search).performClick();
        String refused = scanner.getString(R.string.acquire_script_per_fail);
        waitUntil("refusal shown", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("recorded", () -> !new SweepCodeDao(scanner).queryAllByAddColumn("addTime").isEmpty());
        IntentUtil.toFwScriptRecordActivity(scanner, 0);
        startScreen(FwScriptRecordActivity.class, nextStarted(FwScriptRecordActivity.class));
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
