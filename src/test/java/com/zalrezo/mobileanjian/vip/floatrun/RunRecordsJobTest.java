package com.zalrezo.mobileanjian.vip.floatrun;

import static com.zalrezo.mobileanjian.vip.floatrun.FloatRunTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.user.ScriptRunRecordActivity;
import com.zalrezo.mobileanjian.vip.db.dao.ClickAndRecordRunDao;
import com.zalrezo.mobileanjian.vip.db.dao.FwScriptRunRecordDao;
import com.zalrezo.mobileanjian.vip.model.bean.ClickAndRecordRunRecordInfo;
import com.zalrezo.mobileanjian.vip.model.bean.FwScriptRunRecordInfo;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The run records screen lists the click/record and FW runs, latest first. */
@RunWith(RobolectricTestRunner.class)
public class RunRecordsJobTest {

    @org.junit.Before
    public void setUp() {
        clearRunTables();
    }

    @Test
    public void listsClickAndFwRunsLatestFirst() {
        ClickAndRecordRunRecordInfo click = new ClickAndRecordRunRecordInfo();
        click.addTime = 1000L;
        click.name = "连点一";
        click.recordType = "CLICK";
        click.scriptId = "c1";
        new ClickAndRecordRunDao(app()).insertInfo(click);
        // a second run of the same script replaces its row
        click.addTime = 3000L;
        new ClickAndRecordRunDao(app()).insertInfo(click);
        FwScriptRunRecordInfo fw = new FwScriptRunRecordInfo();
        fw.OnlyID = "fw1";
        fw.ScriptName = "浮舞脚本";
        fw.addTime = 2000L;
        new FwScriptRunRecordDao(app()).insertInfo(fw);

        FragmentActivity userCentre = launcher();
        IntentUtil.toScriptRunRecordActivity(userCentre, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        ScriptRunRecordActivity screen = Robolectric.buildActivity(ScriptRunRecordActivity.class, intent).setup().get();
        settle();

        ListView list = (ListView) screen.findViewById(R.id.fsrr_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("连点一"));
        assertTrue(list.getAdapter().getItem(1).toString().startsWith("浮舞脚本"));
        assertEquals(View.GONE, screen.findViewById(R.id.fsrr_empty).getVisibility());
    }

    @Test
    public void noRunsShowsTheEmptyText() {
        FragmentActivity userCentre = launcher();
        IntentUtil.toScriptRunRecordActivity(userCentre, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ScriptRunRecordActivity screen = Robolectric.buildActivity(ScriptRunRecordActivity.class, intent).setup().get();
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fsrr_empty).getVisibility());
    }
}
