package com.zalrezo.mobileanjian.vip.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;
import com.zalrezo.mobileanjian.vip.db.dao.MyAppDao;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void bootsFromManifestAndSeedsScriptCategories() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        assertSame(app, BaseApplication.getInstance());

        DatabaseHelper.getHelper(app).getWritableDatabase();
        MyAppDao dao = new MyAppDao(app);
        List<MyApp> click = dao.queryMyAppsForType(ScriptType.CLICK);
        assertEquals(1, click.size());
        assertEquals("未分类", click.get(0).userName);
        assertEquals(1, dao.queryMyAppsForType(ScriptType.RECORD).size());
        assertEquals(2, dao.queryMyAppsForType(ScriptType.ONOE).size());
        assertNotNull(dao.queryMyAppsForHowWriteScript(ScriptType.ONOE));
        // the user's own categories leave the seeded ones out
        assertTrue(dao.queryUserMyAppsForScripType(ScriptType.ONOE).isEmpty());
    }
}
