/*
 * Edits how a saved script loops: by run count, by run duration, or in repeat mode, with one of
 * three boxes marked. It also edits an autorun start time and repetition list. The MyAppScript
 * argument gives the script file. initDataAfterView loads the Script from that file in the
 * background, and updateView stores it in LocalScriptManager and fills the fields from the stored
 * copy. Until that load finishes, box and text changes are not recorded. Start time and repetition
 * go to the AutorunScriptManager singleton, not to the script. The time section is visible only
 * when that manager's type is 1.
 */
package com.zalrezo.mobileanjian.vip.fragment.scriptset;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.dialog.ChookRepetionDialog;
import com.zalrezo.mobileanjian.vip.dialog.ChookTimeDialog;
import com.zalrezo.mobileanjian.vip.event.AppScriptEvent;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.inf.Callback;
import com.zalrezo.mobileanjian.vip.inf.IChooseRepetionTime;
import com.zalrezo.mobileanjian.vip.inf.IChooseTime;
import com.zalrezo.mobileanjian.vip.manager.AutorunScriptManager;
import com.zalrezo.mobileanjian.vip.manager.LocalScriptManager;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptHelpManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class ScriptCirculationFragment extends BasicFragment implements CompoundButton.OnCheckedChangeListener {

    private CheckBox scriptNumberCb;
    private EditText scriptNumberEt;
    private CheckBox scriptRepeatCb;
    private CheckBox scriptTimeCb;
    private EditText scriptTimeEt;
    private Script script;
    private MyAppScript myAppScript;
    private LinearLayout mTimeLay;
    private RelativeLayout beging_time;
    private RelativeLayout repetion_lay;
    private TextView time_set;
    private TextView repetion_title;
    private String mTimeString;

    public static ScriptCirculationFragment newInstance(MyAppScript myAppScript) {
        ScriptCirculationFragment fragment = new ScriptCirculationFragment();
        Bundle bundle = new Bundle();
        // The class name is the key; initDataBeforView reads it back with the same key.
        bundle.putParcelable(MyAppScript.class.getName(), myAppScript);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initDataBeforView() {
        // Registered before the view exists so that ScriptCirculationFragmentEvent can refresh it.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // setScriptObject reads myAppScript.scriptPath, so the fragment needs this argument,
            // which newInstance provides.
            myAppScript = (MyAppScript) bundle.get(MyAppScript.class.getName());
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_script_criculation, container, false);
        scriptNumberCb = (CheckBox) view.findViewById(R.id.fsc_number_cb);
        scriptNumberEt = (EditText) view.findViewById(R.id.fsc_number_et);
        scriptRepeatCb = (CheckBox) view.findViewById(R.id.fsc_repeat_cb);
        scriptTimeCb = (CheckBox) view.findViewById(R.id.fsc_time_cb);
        scriptTimeEt = (EditText) view.findViewById(R.id.fsc_time_et);
        mTimeLay = (LinearLayout) view.findViewById(R.id.all_time);
        beging_time = (RelativeLayout) view.findViewById(R.id.beging_time);
        repetion_title = (TextView) view.findViewById(R.id.repetion_title);
        time_set = (TextView) view.findViewById(R.id.time_set);
        repetion_lay = (RelativeLayout) view.findViewById(R.id.repetion_lay);
        return view;
    }


    @Override
    public void initDataAfterView() {
        setScriptObject();
    }

    @Override
    public void initListener() {
        scriptRepeatCb.setOnCheckedChangeListener(this);
        scriptNumberCb.setOnCheckedChangeListener(this);
        scriptTimeCb.setOnCheckedChangeListener(this);
        scriptNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Changing the Editable here fires afterTextChanged again with the new text.
                // Typing "0" therefore ends as "1" with repeat stored as 1. Only the exact text
                // "0" is replaced; "05" parses to 5.
                if (editable.toString().equals("0")) {
                    editable.delete(0, 1);
                    editable.append("1");
                }
                // script is null until loading finishes, so edits made before then are not stored.
                // Text that is not an int, for example "99999999999", is not stored.
                if (script != null) {
                    if (editable.length() == 0) {
                        script.setRepeat(1);
                    } else {
                        try {
                            script.setRepeat(Integer.valueOf(editable.toString()));
                        } catch (NumberFormatException e) {
                            // keep the previous value
                        }
                    }
                }
            }
        });

        beging_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ChookTimeDialog(getContext(), new IChooseTime() {
                    @Override
                    public void choosed(int hour, int minut) {
                        String hours = "";
                        // Pads to two digits. For example, hour 7 and minute 5 become "07" and
                        // "05" and are shown as "07:05".
                        if (hour < 10) {
                            hours = "0" + hour;
                        } else {
                            hours = "" + hour;
                        }

                        String miunts = "";
                        if (minut < 10) {
                            miunts = "0" + minut;
                        } else {
                            miunts = "" + minut;
                        }

                        // Stored as strings in the shared manager; the script object is not
                        // touched.
                        AutorunScriptManager.getInstance().setCurrentHour(hours);
                        AutorunScriptManager.getInstance().setCurrentMinut(miunts);

                        time_set.setText(hours + ":" + miunts);
                    }
                }).show();
            }
        });

        scriptTimeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // As above, the edit re-triggers this watcher. "0" becomes "10" and duration 10 is
                // stored, while empty text stores 1.
                if (editable.toString().equals("0")) {
                    editable.delete(0, 1);
                    editable.append("10");
                }
                if (script != null) {
                    if (editable.length() == 0) {
                        script.setDuration(1);
                    } else {
                        try {
                            script.setDuration(Integer.valueOf(editable.toString()));
                        } catch (NumberFormatException e) {
                            // keep the previous value
                        }
                    }
                }
            }
        });

        repetion_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChookRepetionDialog(getContext(), new IChooseRepetionTime() {
                    @Override
                    public void choosed(List<String> choosetime) {

                        // A null or empty selection keeps the previous text and the stored
                        // repetition.
                        if (choosetime != null && choosetime.size() > 0) {
                            mTimeString = "";

                            // Joins the items with commas. Both non-first branches do the same
                            // thing, so ["a", "b", "c"] becomes "a,b,c".
                            for (int i = 0; i < choosetime.size(); i++) {
                                if (i == 0) {
                                    mTimeString = choosetime.get(i);
                                } else if (i == (choosetime.size() - 1)) {
                                    mTimeString = mTimeString + "," + choosetime.get(i);

                                } else {
                                    mTimeString = mTimeString + "," + choosetime.get(i);

                                }
                            }
                            repetion_title.setText(mTimeString);

                            AutorunScriptManager.getInstance().setRepetition(mTimeString);
                        }
                    }
                }).show();
            }
        });
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int id = compoundButton.getId();
        // The selection lives on the script, so nothing is recorded before it loads.
        if (script == null) return;
        // isChecked is not consulted. Whichever box fired becomes the selection, so unchecking the
        // count box still selects RUN_NUM.
        if (scriptNumberCb.getId() == id) {
            script.setSetStatue(ScriptSetStatue.RUN_NUM);
        } else if (scriptTimeCb.getId() == id) {
            script.setSetStatue(ScriptSetStatue.RUN_TIME);
        } else if (scriptRepeatCb.getId() == id) {
            script.setSetStatue(ScriptSetStatue.RUN_REPEAT);
        }
        updateCb(script);
    }

    /**
     * Selection is shown through background drawables, with exactly one box marked. A status other
     * than the three leaves the backgrounds unchanged. The status is written back to the field
     * script, which callers pass in as mScript.
     */
    private void updateCb(Script mScript) {
        if (mScript.getSetStatue() == ScriptSetStatue.RUN_NUM) {
            scriptNumberCb.setBackgroundResource(R.drawable.icon_select);
            scriptTimeCb.setBackgroundResource(R.drawable.icon_none_select);
            scriptRepeatCb.setBackgroundResource(R.drawable.icon_none_select);
            script.setSetStatue(ScriptSetStatue.RUN_NUM);
        } else if (mScript.getSetStatue() == ScriptSetStatue.RUN_TIME) {
            scriptNumberCb.setBackgroundResource(R.drawable.icon_none_select);
            scriptTimeCb.setBackgroundResource(R.drawable.icon_select);
            scriptRepeatCb.setBackgroundResource(R.drawable.icon_none_select);
            script.setSetStatue(ScriptSetStatue.RUN_TIME);
        } else if (mScript.getSetStatue() == ScriptSetStatue.RUN_REPEAT) {
            scriptNumberCb.setBackgroundResource(R.drawable.icon_none_select);
            scriptTimeCb.setBackgroundResource(R.drawable.icon_none_select);
            scriptRepeatCb.setBackgroundResource(R.drawable.icon_select);
            script.setSetStatue(ScriptSetStatue.RUN_REPEAT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setScriptObject() {
        File file = new File(myAppScript.scriptPath);
        // If the file is missing, nothing loads, script stays null and edits are not stored.
        if (file.exists()) {
            showProgressDialog(true);
            ScriptHelpManager.getInstance().getListData(new Callback<Script>() {
                @Override
                public void onFinish(Script script) {
                    // The loaded script goes through updateView, the same path the EventBus
                    // refresh uses.
                    updateView(script);
                    dismisProgressDialog();
                }

                @Override
                public void onError() {
                    // On error only the dialog closes; script stays null.
                    dismisProgressDialog();
                }
            }, new File(myAppScript.scriptPath));
        }
    }

    /**
     * EventBus calls this on the main thread with a replacement script, and the fields are
     * refilled from it.
     */
    public void onEventMainThread(AppScriptEvent.ScriptCirculationFragmentEvent event) {
        updateView(event.getScript());
    }

    private void updateView(Script script) {
        // The script is stored, then fetched back by path, so this.script is whatever the manager
        // holds for that path.
        LocalScriptManager.getInstance().setScript(script);
        this.script = LocalScriptManager.getInstance().getScript(myAppScript.scriptPath);
        this.script.getSetStatue();
        updateCb(this.script);
        // setText fires the watchers, which write the values back into the script. For example, a
        // stored repeat of 0 shows as "0", is turned into "1", and repeat becomes 1.
        scriptNumberEt.setText(this.script.getRepeat() + "");
        scriptTimeEt.setText(this.script.getDuration() + "");

        // QuickGuideFragment sets the type to 0 before opening its edit flow, so this section
        // stays hidden on that route.
        if (AutorunScriptManager.getInstance().getType() == 1) {
            mTimeLay.setVisibility(View.VISIBLE);
        } else {
            mTimeLay.setVisibility(View.GONE);
        }
    }
}
