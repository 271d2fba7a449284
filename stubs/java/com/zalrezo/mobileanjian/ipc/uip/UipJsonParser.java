// Stand-in for the UI-script engine's layout parser (com.zalrezo.mobileanjian.ipc.uip): builds the
// settings form of a .uip script from its JSON. The app's AnjianUipJsonParser extends it.
//
// JSON read (the stand-in's own plain form):
//   {"views":[ {"type":"TextView","text":"说明"},
//              {"type":"EditText","name":"key","text":"default"},
//              {"type":"CheckBox","name":"key","text":"label","checked":true},
//              {"type":"Spinner","name":"key","items":["a","b"],"select":0},
//              {"type":"LinearLayout","orientation":"horizontal","views":[ ... ]} ]}
// Controls with a "name" are the script's options; their values are what UipHelper saves.
package com.zalrezo.mobileanjian.ipc.uip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UipJsonParser {

    protected final Context mContext;

    public UipJsonParser(Context context) {
        mContext = context;
    }

    /** Builds the form; the named controls are put into controls, in layout order. */
    public View parse(String json, Map<String, View> controls) throws JSONException {
        JSONObject root = new JSONObject(json);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        addViews(layout, root.optJSONArray("views"), controls);
        return layout;
    }

    private void addViews(LinearLayout parent, JSONArray views, Map<String, View> controls) throws JSONException {
        if (views == null) {
            return;
        }
        for (int i = 0; i < views.length(); i++) {
            JSONObject node = views.getJSONObject(i);
            View view = createView(node, controls);
            if (view == null) {
                continue;
            }
            String name = node.optString("name", "");
            if (!name.isEmpty() && !(view instanceof LinearLayout)) {
                view.setTag(name);
                controls.put(name, view);
            }
            parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** One view of the form; null for an unknown type, which is skipped. */
    protected View createView(JSONObject node, Map<String, View> controls) throws JSONException {
        String type = node.optString("type", "");
        switch (type) {
            case "TextView": {
                TextView textView = new TextView(mContext);
                textView.setText(node.optString("text", ""));
                return textView;
            }
            case "EditText": {
                EditText editText = new EditText(mContext);
                editText.setText(node.optString("text", ""));
                return editText;
            }
            case "CheckBox": {
                CheckBox checkBox = new CheckBox(mContext);
                checkBox.setText(node.optString("text", ""));
                checkBox.setChecked(node.optBoolean("checked", false));
                return checkBox;
            }
            case "Spinner": {
                List<String> items = new ArrayList<>();
                JSONArray array = node.optJSONArray("items");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        items.add(array.getString(i));
                    }
                }
                Spinner spinner = new Spinner(mContext);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                int select = node.optInt("select", 0);
                if (select >= 0 && select < items.size()) {
                    spinner.setSelection(select);
                }
                return spinner;
            }
            case "LinearLayout": {
                LinearLayout layout = new LinearLayout(mContext);
                layout.setOrientation("horizontal".equals(node.optString("orientation"))
                        ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                addViews(layout, node.optJSONArray("views"), controls);
                return layout;
            }
            default:
                return null;
        }
    }
}
