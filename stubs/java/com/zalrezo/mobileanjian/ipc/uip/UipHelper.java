// Stand-in for the UI-script engine's UipHelper (com.zalrezo.mobileanjian.ipc.uip): builds a .uip
// script's settings form (through a UipJsonParser) and keeps its option values — loads them from
// the saved config JSON, saves them to a config file, and puts the form back to its defaults.
// Config JSON: {"<name>": value}, where value is the text of an EditText, the checked state of a
// CheckBox, or the selected index of a Spinner.
package com.zalrezo.mobileanjian.ipc.uip;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class UipHelper {

    private static final String TAG = "UipHelper";

    private final Context mContext;
    private final Map<String, View> mControls = new LinkedHashMap<>();
    private JSONObject mDefaults = new JSONObject();

    public UipHelper(Context context) {
        mContext = context;
    }

    /** The form of the layout JSON; an empty form when the JSON cannot be read. */
    public View parseLayoutFromJson(String json, UipJsonParser parser) {
        mControls.clear();
        View view;
        try {
            view = parser.parse(json, mControls);
        } catch (JSONException | RuntimeException e) {
            Log.w(TAG, "parseLayoutFromJson: " + e);
            mControls.clear();
            LinearLayout empty = new LinearLayout(mContext);
            empty.setOrientation(LinearLayout.VERTICAL);
            view = empty;
        }
        mDefaults = values();
        return view;
    }

    /** Applies saved values; unknown names and a bad or empty JSON are ignored. */
    public void configViewFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            apply(new JSONObject(json));
        } catch (JSONException e) {
            Log.w(TAG, "configViewFromJson: " + e);
        }
    }

    /** Writes the current values to path as config JSON. */
    public void saveToConfigFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(values().toString().getBytes("UTF-8"));
        } catch (IOException e) {
            Log.w(TAG, "saveToConfigFile: " + e);
        }
    }

    /** Puts every control back to the value the layout gave it. */
    public void restoreConfig() {
        apply(mDefaults);
    }

    private JSONObject values() {
        JSONObject values = new JSONObject();
        try {
            for (Map.Entry<String, View> entry : mControls.entrySet()) {
                View view = entry.getValue();
                if (view instanceof CheckBox) {
                    values.put(entry.getKey(), ((CheckBox) view).isChecked());
                } else if (view instanceof EditText) {
                    values.put(entry.getKey(), ((EditText) view).getText().toString());
                } else if (view instanceof Spinner) {
                    values.put(entry.getKey(), ((Spinner) view).getSelectedItemPosition());
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "values: " + e);
        }
        return values;
    }

    private void apply(JSONObject values) {
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            View view = mControls.get(key);
            if (view instanceof CheckBox) {
                ((CheckBox) view).setChecked(values.optBoolean(key));
            } else if (view instanceof EditText) {
                ((EditText) view).setText(values.optString(key));
            } else if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                int position = values.optInt(key);
                spinner.setSelection(position >= 0 && position < spinner.getCount() ? position : 0);
            }
        }
    }
}
