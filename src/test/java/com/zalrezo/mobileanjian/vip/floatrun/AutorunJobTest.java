package com.zalrezo.mobileanjian.vip.floatrun;

import static com.zalrezo.mobileanjian.vip.floatrun.FloatRunTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.app.UserActivity;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.AutoScript;
import com.zalrezo.mobileanjian.vip.activity.user.AutoRunScriptActivity;
import com.zalrezo.mobileanjian.vip.db.dao.AutoRunScriptListDao;
import com.zalrezo.mobileanjian.vip.manager.AutorunScriptManager;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.receiver.MyReceiver;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;

import replacement.server.ReplacementServer;

/** The autorun schedule screen, and the scheduler that starts a due script in ROOT mode. */
@RunWith(RobolectricTestRunner.class)
public class AutorunJobTest {

    @Before
    public void setUp() {
        grantOverlayPermission();
        clearRunTables();
        // what the main screen does at start: the schedule read from the database
        AutorunScriptManager.getInstance().updateDate();
        AutorunScriptManager.getInstance().getWiteAutoData().clear();
        AutorunScriptManager.getInstance().setRunScript(null);
        AutorunScriptManager.getInstance().setAutoScript(null);
    }

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void tearDown() {
        settle();
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    /** An alarm as the script detail page saves it in autorun mode. */
    static AutoScript alarm(File prop, String id, String name, String hour, String minute, String weekDays) {
        AutoScript a = new AutoScript();
        a.setId(id);
        a.setScriptid(id);
        a.setName(name);
        a.setType(0);
        a.setSetStatue(0);
        a.setRepeat(1);
        a.setChecked("0");
        a.setIsFirst("0");
        a.setIsrun("1");
        a.setGameName("");
        a.setGamePkg("");
        a.setLcFile(new File(prop.getParentFile(), name + "(" + id + ").lc").getAbsolutePath());
        a.setCategory(prop.getParentFile().getAbsolutePath());
        a.setPropFile(prop.getAbsolutePath());
        a.setScriptPath(prop.getAbsolutePath());
        a.setRunTimeHour(hour);
        a.setRunTimeMiuet(minute);
        a.setWookDay(weekDays);
        a.setSort(Integer.valueOf(hour + minute));
        return a;
    }

    private AutoRunScriptActivity openSchedule() {
        FragmentActivity userCentre = launcher();
        AutoRunScriptActivity.toAutoRunScriptActivity(userCentre);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AutoRunScriptActivity> c = Robolectric.buildActivity(AutoRunScriptActivity.class, intent).setup();
        screens.add(c);
        return c.get();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listSwitchOffAndSwipeDelete() throws Exception {
        setRunEnvironmentRoot();
        File dir = scriptFolder("我的");
        File prop1 = writeScript(dir, "早上", "a1", "ONOE", "RUN_NUM", "Delay 1\r\n", null);
        File prop2 = writeScript(dir, "晚上", "a2", "ONOE", "RUN_NUM", "Delay 1\r\n", null);
        AutorunScriptManager.getInstance().save(alarm(prop1, "a1", "早上", "7", "30", "周一周三"));
        AutorunScriptManager.getInstance().save(alarm(prop2, "a2", "晚上", "21", "05", ""));

        AutoRunScriptActivity screen = openSchedule();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.auto_run_list);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = row(list, 0);
        assertEquals("7:30", ((TextView) first.itemView.findViewById(R.id.script_time)).getText().toString());
        assertEquals("周一周三", ((TextView) first.itemView.findViewById(R.id.time)).getText().toString());
        assertEquals("仅运行一次", ((TextView) row(list, 1).itemView.findViewById(R.id.time)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.next_run_name)).getText().toString().startsWith("下一个将运行"));

        // switch the morning alarm off
        ((SwitchButton) first.itemView.findViewById(R.id.is_open_auto)).setChecked(false);
        List<AutoScript> rows = new AutoRunScriptListDao(app()).queryAllByOrder("sort");
        assertEquals("0", rows.get(0).getIsrun());
        assertEquals(1, AutorunScriptManager.getInstance().getOpenAutoData().size());

        // swipe the evening alarm open and delete it
        row(list, 1).itemView.findViewById(R.id.delete_img).performClick();
        settle();
        assertEquals(1, new AutoRunScriptListDao(app()).queryAll().size());
        assertEquals(1, list.getAdapter().getItemCount());

        // add: goes to the script folders to pick a script, with a fresh draft
        screen.findViewById(R.id.add_btn).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, AutorunScriptManager.getInstance().getType());
        assertEquals("-1", AutorunScriptManager.getInstance().getCurrentHour());
    }

    @Test
    public void addIsRefusedOutsideRootMode() {
        AutoRunScriptActivity screen = openSchedule();
        screen.findViewById(R.id.add_btn).performClick();
        assertEquals("自启动只使用root模式，请切换模式再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void mainScreenSchedulerStartsTheDueScriptAndSchedulesTheAlarm() throws Exception {
        ReplacementServer.start();
        setRunEnvironmentRoot();
        File dir = scriptFolder("我的");
        File prop = writeScript(dir, "到点", "d1", "ONOE", "RUN_NUM", "Delay 1\r\n", null);
        int second = Calendar.getInstance().get(Calendar.SECOND);
        if (second >= 30) {
            Thread.sleep((60 - second) * 1000L + 500); // keep the alarm's minute and the check's minute the same
        }
        Calendar now = Calendar.getInstance();
        AutorunScriptManager.getInstance().save(alarm(prop, "d1", "到点",
                String.valueOf(now.get(Calendar.HOUR_OF_DAY)), String.valueOf(now.get(Calendar.MINUTE)), ""));

        FragmentActivity splash = launcher();
        IntentUtil.toMainActivity(splash);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screens.add(Robolectric.buildActivity(MainActivity.class, intent).setup());

        // the due alarm is compiled and handed to the float service
        Intent[] service = new Intent[1];
        waitUntil("float service started", () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().endsWith("FloatService")) {
                    service[0] = i;
                    return true;
                }
            }
            return false;
        });
        ScriptTempInfo info = (ScriptTempInfo) service[0].getSerializableExtra(ScriptTempInfo.class.getName());
        assertEquals(prop.getAbsolutePath(), info.getPropPath());
        // a one-off alarm switches itself off once it fired
        assertEquals("0", new AutoRunScriptListDao(app()).queryAll().get(0).getIsrun());

        // the repeating alarm that refreshes the schedule goes to MyReceiver
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.getNextScheduledAlarm();
        assertNotNull("no alarm scheduled", scheduled);
        Intent broadcast = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), broadcast.getComponent().getClassName());
    }
}
