package com.zalrezo.mobileanjian.vip.pclink;

import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.TIMEOUT_MS;
import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.startedActivity;
import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.pcconnection.RemoteDebuggingVerticalUIPreviewActivity;
import com.zalrezo.mobileanjian.vip.remotedebugging.manager.RemoteDebuggingManager;
import com.zalrezo.remotedebugging.event.SocketMessageEvent;
import com.zalrezo.remotedebugging.pbmsg.Proto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import replacement.pc.RemotePcClient;
import replacement.server.ReplacementServer;

/**
 * The PC asks for a UI preview of a pushed script; the main screen has it downloaded and the
 * preview screen shows the script's UI, whose "还原" puts the form back to the script's defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class UiPreviewJobTest {

    @Test
    public void pushedScriptUiIsShownAndRestored() throws Exception {
        ReplacementServer.start();
        PcLinkTestSupport.startMain();
        RemoteDebuggingManager.get().setImToken("preview-token");

        // what the PC pushes: the script with its UI (.uip) through the object store
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("ui.prop", "{\"Name\":\"界面脚本\"}".getBytes(Charset.forName("GBK")));
        files.put("ui.mq", "TracePrint 1".getBytes(Charset.forName("GBK")));
        files.put("ui.uip", "{\"views\":[{\"type\":\"EditText\",\"name\":\"count\",\"text\":\"10\"}]}".getBytes("UTF-8"));
        String url = new RemotePcClient().uploadScript("remotedebug/ui/ui.zip", files, "preview-token");
        // the socket service hands the PC's UI_PREVIEW command to the main screen
        SocketMessageEvent command = new SocketMessageEvent(10005, "", 0, url);
        command.setAction(Proto.Message.ActionType.UI_PREVIEW);
        EventBus.getDefault().post(command);

        RemoteDebuggingVerticalUIPreviewActivity preview = Robolectric.buildActivity(
                RemoteDebuggingVerticalUIPreviewActivity.class,
                startedActivity(RemoteDebuggingVerticalUIPreviewActivity.class)).setup().get();
        final EditText[] field = new EditText[1];
        assertTrue(waitFor(() -> (field[0] = findEditText(preview.getWindow().getDecorView())) != null, TIMEOUT_MS));
        assertEquals("10", field[0].getText().toString());
        assertTrue(containsText(preview.mToolbar, "界面脚本"));

        field[0].setText("99");
        clickText(preview.mToolbar, preview.getString(R.string.ab_restore));
        assertEquals("10", field[0].getText().toString());
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean containsText(View view, String text) {
        return findText(view, text) != null;
    }

    private static void clickText(View view, String text) {
        findText(view, text).performClick();
    }
}
