/*
 * Loads, saves and moves a script's files on background AsyncTasks and passes each result back
 * through a callback on the UI thread. A script's form comes either from a UIP file through
 * UipHelper, or from a UI file parsed here into LinearLayout rows of text views, edit texts, check
 * boxes and spinners. The input widgets are kept in three lists so their values can be written to,
 * and restored from, a per-script JSON config file keyed by each widget's tag. MQ code, the OC
 * point list and the PROP JSON are written as GBK text. Most entry points store their callback in
 * the one shared mCallback field before starting a task, so each result goes to the callback set
 * most recently.
 */
package com.zalrezo.mobileanjian.vip.view.floatview.help;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.text.InputType;
import android.util.JsonReader;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.blankj.utilcode.util.LogUtils;
import com.zalrezo.mobileanjian.ipc.uip.UipHelper;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.ScriptCfgInfo;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.db.dao.ScriptCfgInfoDao;
import com.zalrezo.mobileanjian.vip.inf.Callback;
import com.zalrezo.mobileanjian.vip.utils.MDTintUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.inf.EncodingConstants;
import com.zalrezo.mobileanjian.vip.view.floatview.inf.ScriptConstants;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatPointManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Category;
import com.zalrezo.mobileanjian.vip.view.floatview.model.FloatPointInfo;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mqm.MiscUtilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ScriptHelpManager implements EncodingConstants, ScriptConstants {

    public static final String TAG = ScriptHelpManager.class.getSimpleName();
    private static ScriptHelpManager manager;

    /**
     * Creates the single instance lazily on the first call. The widget lists, the helper and
     * mCallback are therefore shared by every caller of the manager.
     */
    public static ScriptHelpManager getInstance() {
        if (manager == null)
            manager = new ScriptHelpManager();
        return manager;
    }

    /**
     * Input widgets collected while a UI file is parsed. Their tags are the keys that
     * writeUIConfigFile writes and readUIConfigFileTask reads back. parsingUIFile clears all three
     * lists before building a new form.
     */
    private List<AppCompatCheckBox> mCheckBoxList = new ArrayList<>();
    private List<AppCompatSpinner> mSpinnerList = new ArrayList<>();
    private List<AppCompatEditText> mEditTextList = new ArrayList<>();
    /**
     * Created by readUIFile on first use and reused afterwards. WriteUIConfigFileTask saves
     * through it only when it is non-null and the script has a UIP file.
     */
    private UipHelper uipHelper;
    /**
     * Raw type, so one field can deliver a View, Script, String or point list. Every task's
     * onPostExecute calls whatever callback is stored here at that moment, not the one stored when
     * the task started.
     */
    private Callback mCallback;

    public UipHelper getUipHelper() {
        return uipHelper;
    }

    /**
     * The UIP file takes priority over the UI file. If neither exists, nothing is started and the
     * callback is never called. Both branches store the callback and create the helper before
     * starting the task, because ReadUIFileTask.onPostExecute uses both.
     */
    public void readUIFile(Context mContext, Script script, Callback<View> callback) {
        SlLog.i(TAG, "readUIFile --> 1");
        //读取uip
        if (script.getUIPFile().exists()) {
            SlLog.i(TAG, "readUIFile --> UIPFile exists");
            mCallback = callback;
            if (uipHelper == null) {
                uipHelper = new UipHelper(mContext);
            }
            new ReadUIFileTask(mContext, script).execute();
        } else if (script.getUIFile().exists()) {   //读取ui
            mCallback = callback;
            if (uipHelper == null) {
                uipHelper = new UipHelper(mContext);
                SlLog.i(TAG, "readUIFile --> uipHelper == null ");
            }
            new ReadUIFileTask(mContext, script).execute();
        }
    }

    public void restoreConfig() {
        // Relies on uipHelper, which is only created by readUIFile, so this must be called after a
        // UIP form has been loaded.
        uipHelper.restoreConfig();
    }


    /**
     * Keyed by script id, the saved config may be in the config directory or in the cache
     * directory. The task starts only if one of them exists; otherwise the widgets keep the
     * defaults that the UI file gave them.
     */
    public void readUIConfigFile(Context mContext, Script script) {
        SlLog.i(TAG, "");
        File configFile = new File(PathUtil.getMobileAnjianUIConfigPath(), script.getId());
        File oldConfig = new File(mContext.getCacheDir(), script.getId());

        if (configFile.exists() || oldConfig.exists())
            new readUIConfigFileTask(mContext, script).execute();
    }


    /**
     * Builds one JSON object from the current widget state: a boolean for each check box, the
     * selected index for each spinner and the text for each edit text, each stored under its tag.
     * Example: a checked box tagged "auto" and a spinner tagged "mode" on item 2 give
     * {"auto":true,"mode":2}. Every collected widget needs a tag, because getTag().toString() is
     * called on it. Equal tags overwrite each other: the later loop wins, so an edit text beats a
     * spinner, which beats a check box.
     */
    public void writeUIConfigFile(Context mContext, Script script, Callback callback) {
        mCallback = callback;
        JSONObject jsonObject = new JSONObject();
        try {
            for (AppCompatCheckBox checkBox : mCheckBoxList) {
                jsonObject.put(checkBox.getTag().toString(), checkBox.isChecked());
            }
            for (Spinner spinner : mSpinnerList) {
                jsonObject.put(spinner.getTag().toString(), spinner.getSelectedItemPosition());
            }
            for (AppCompatEditText editText : mEditTextList) {
                jsonObject.put(editText.getTag().toString(), editText.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON string is used by the task only for a UI-file script; a UIP script is saved
        // through uipHelper instead.
        new WriteUIConfigFileTask(mContext, script).execute(jsonObject.toString());
    }

    /**
     * Delivers the MQ text as a String, or null if the read failed.
     */
    public void readMQFile(Script script, Callback callback) {
        mCallback = callback;
        new ReadMQFileAsyncTask().execute(script);
    }

    /**
     * Delivers the OC point list, or null if it could not be read or parsed.
     */
    public void getOCFile(Script script, Callback callback) {
        mCallback = callback;
        new GetOCFileAsyncTask().execute(script);

    }

    /**
     * Delivers the same Script object after its files have been moved into the category directory.
     */
    public void moveScript(Script script, Category category, Callback<Script> callback) {
        mCallback = callback;
        new MoveScriptTask().execute(script, category);
    }

    /**
     * The file passed here is a single PROP file. It is parsed into one Script, which is
     * delivered, or null if the file is empty or unreadable.
     */
    public void getListData(Callback<Script> callback, File mCategoryFile) {
        mCallback = callback;
        new getScriptListDataAsyncTask().execute(mCategoryFile);
    }


    /**
     * The script name is handed to the analytics agent right after the task starts, before the
     * write has finished.
     */
    public void writeClickFile(Script script, List<FloatPointInfo> pointInfoList, Callback callback) {
        SlLog.i(TAG, "writeClickFile --> scriptName=" + script.getName() + ", point number=" + pointInfoList.size());
        mCallback = callback;
        new WriteClickFileAsyncTask().execute(script, pointInfoList);
        //以点步击的方式保存脚本
        AppBuriedClickAgent.get().setScriptName(script.getName());
    }

    /**
     * Both writeMQFile and writeMQFileNoDir end in saveScript. Their two task classes behave the
     * same here.
     */
    public void writeMQFile(Script script, String mqContent, Callback callback) {
        mCallback = callback;
        new WriteMQFileAsyncTask().execute(script, mqContent);
    }

    public void writeMQFileNoDir(Script script, String mqContent, Callback callback) {
        mCallback = callback;
        new WriteMQFileNoDirAsyncTask().execute(script, mqContent);
    }


    /**
     * Runs on a background thread. A script without an id gets a random UUID and a PROP file named
     * name(id).prop in its category directory, written before the MQ file. For example, name
     * "Click1" with id X gives "Click1(X).prop". getDefaultFileNameTask later relies on this
     * pattern. An IOException from the MQ write is only printed, and the script is returned either
     * way.
     */
    private Script saveScript(Script script, String mqContent) {
        //保存mq脚本
        String name = script.getName();
        SlLog.i(TAG, "saveScript --> mqContent=" + mqContent + ", name=" + name);
        if (!script.hasId()) {
            String id = UUID.randomUUID().toString();
            File propFile = new File(script.getCategory().getCategoryFile(), name + "(" + id + ")" + ".prop");
            script.setId(id);
            script.setPROPFile(propFile);
            witePROPFile(script);
        }

        try {
            FileUtils.write(script.getMQFile(), mqContent, "GBK");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return script;
    }


    /**
     * Writes the script's metadata as a JSON object in GBK, and also logs it to file through
     * LogUtils. getScriptListDataAsyncTask reads this JSON back into a Script with Gson. A JSON or
     * IO error is printed, and the PROP file is then left unwritten.
     */
    public void witePROPFile(Script script) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", script.getId());
            obj.put("Name", script.getName());
            obj.put("repeat", script.getRepeat());
            obj.put("duration", script.getDuration());
            obj.put("setStatue", script.getSetStatue());
            obj.put("scriptType", script.getType());
            obj.put("isFirst", script.isFirst());
            obj.put("gameName", script.getGameName());
            obj.put("gamePkg", script.getGamePkg());
            LogUtils.file(obj.toString());
            FileUtils.write(script.getPROPFile(), obj.toString(), "GBK");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears FloatPointManager's save flag first. A script with no id first gets a default
     * click-script name from its category directory. FloatPointManager's point list is fetched
     * only when that name arrives, so the points saved are those present after the background
     * scan. getDefaultFileNameTask only ever calls onFinish, so the empty onError is never reached
     * from it.
     */
    public void batchSavePoint(final Context context, final Script script, final Callback callback) {
        FloatPointManager.getInstance().setIsSave(false);
        if (!script.hasId()) {
            getOnClickScriptDefaultName(context, script.getCategory().getCategoryFile(), new Callback<String>() {

                @Override
                public void onFinish(String sCriptName) {
                    script.setName(sCriptName);
                    writeClickFile(script, FloatPointManager.getInstance().getmPointDate(), callback);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            writeClickFile(script, FloatPointManager.getInstance().getmPointDate(), callback);
        }
    }

    /**
     * 在当前脚本ID下临时保存一个脚本
     *
     * @param script     脚本
     * @param callback   callback 回调
     * @param pointInfos 信息
     */
    public void batchTempSavePoint(final Script script, final Callback callback, List<FloatPointInfo> pointInfos) {
        // Unlike batchSavePoint, no default name is fetched and the save flag is left alone. The
        // given list is written instead of FloatPointManager's. A script without an id still gets
        // one in saveScript.
        writeClickFile(script, pointInfos, callback);
    }


    /**
     * The three default-name methods differ only in the string resource used as the name prefix.
     */
    public void getScriptDefaultName(Context context, File catrgoryFile, Callback<String> callback) {
        new getDefaultFileNameTask(context.getString(R.string.add_script_name), catrgoryFile, callback).execute();
    }

    public void getOnClickScriptDefaultName(Context context, File catrgoryFile, Callback<String> callback) {
        new getDefaultFileNameTask(context.getString(R.string.add_click_name), catrgoryFile, callback).execute();
    }

    public void getRecordScriptDefaultName(Context context, File catrgoryFile, Callback<String> callback) {
        new getDefaultFileNameTask(context.getString(R.string.add_record_name), catrgoryFile, callback).execute();
    }


    /**
     * Finds the smallest n, starting at 1, for which prefix+n is not the name part of any matching
     * PROP file in the category directory. The result is delivered on the UI thread through the
     * callback passed in, not through mCallback.
     */
    private class getDefaultFileNameTask extends AsyncTask<Void, Void, String> {
        private File catrgoryFile;
        private Callback<String> callback;
        private String defaultStr;

        public getDefaultFileNameTask(String defaultStr, File catrgoryFile, Callback<String> callback) {
            this.catrgoryFile = catrgoryFile;
            this.callback = callback;
            this.defaultStr = defaultStr;
        }

        @Override
        protected String doInBackground(Void... params) {
            // A null list (missing or unreadable directory) or an empty list leaves the default
            // prefix+"1". Example: with "Script1(a).prop" and "Script2(b).prop", candidate Script1
            // matches, becomes Script2 and the scan restarts; Script2 matches at index 1, becomes
            // Script3 and the scan restarts again; nothing matches, so "Script3" is returned. The
            // loop ends because n grows on each restart and the list is finite.
            String[] fileNames = catrgoryFile.list(new MyFilter(defaultStr));
            //默认脚本名
            String defaultName = defaultStr + "1";
            String fileName;
            int i = 0;
            if (fileNames != null && fileNames.length != 0) {
                int j = 1;
                // restart the scan from the first file whenever the candidate name is taken
                while (i < fileNames.length) {
                    // Only the text before the first "(" is compared, which is the name part of
                    // the name(id).prop pattern. For example, "Script2(b).prop" gives "Script2".
                    fileName = fileNames[i].split("\\(")[0];
                    if (fileName.equals(defaultName)) {
                        j++;
                        defaultName = defaultStr + j;
                        i = 0;
                    } else {
                        i++;
                    }
                }
            }
            return defaultName;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            callback.onFinish(result);
        }
    }


    /**
     * Accepts a file name only if the text from its last dot is exactly ".prop" and the name
     * starts with the prefix. With prefix "Click": "Click3(x).prop" passes, "Click3.mq" fails, and
     * "myClick1(x).prop" fails because the prefix is not at index 0.
     */
    private class MyFilter implements FilenameFilter {
        private String prefixName;

        public MyFilter(String prefixName) {
            this.prefixName = prefixName;
        }

        @Override
        public boolean accept(File dir, String filename) {
            int i = filename.lastIndexOf(".");
            return i != -1 && filename.substring(i, filename.length()).equals(".prop")
                    && filename.indexOf(prefixName) == 0;
        }
    }

    /**
     * Picks the config text by priority. A file recorded for this script id in the ScriptCfgInfo
     * database overrides everything, if that file exists. Otherwise the config-directory file is
     * used, and only when it is absent is the cache-directory copy used. Config files are read and
     * written with the platform default charset, unlike the GBK script files.
     */
    private class readUIConfigFileTask extends AsyncTask<Void, Void, String> {
        private Context mContext;
        private Script mScript;

        public readUIConfigFileTask(Context mContext, Script mScript) {
            this.mContext = mContext;
            this.mScript = mScript;
        }

        @Override
        protected String doInBackground(Void... params) {
            String content = null;
            try {
                File configFile = new File(PathUtil.getMobileAnjianUIConfigPath(), mScript.getId());
                File oldConfig = new File(mContext.getCacheDir(), mScript.getId());

                if (configFile.exists()) {
                    content = FileUtils.readFileToString(configFile);
                } else {
                    content = FileUtils.readFileToString(oldConfig);
                }

                ScriptCfgInfoDao mScriptCfgInfoDao = new ScriptCfgInfoDao(mContext);
                ScriptCfgInfo cfgInfo = mScriptCfgInfoDao.queryByScriptID(mScript.getId());
                if (cfgInfo != null) {
                    File f = new File(cfgInfo.getCfgAbsolutePath());
                    if (f.exists()) {
                        content = FileUtils.readFileToString(f);
                        SlLog.i(TAG, "readUIConfigFileTask doInBackground --> getCfgAbsolutePath=" + cfgInfo.getCfgAbsolutePath());
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after ReadUIFileTask has built the form. A UIP form is
            // restored through uipHelper. A UI form is restored key by key into the widgets
            // collected during parsing. Keys that are missing leave the widget's default from the
            // UI file unchanged.
            super.onPostExecute(result);
            if (mScript.getUIPFile().exists()) {
                uipHelper.configViewFromJson(result);
            } else {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    for (Spinner spinner : mSpinnerList) {
                        String key = spinner.getTag().toString();
                        if (jsonObject.has(key)) {
                            int position = jsonObject.getInt(key);
                            // A stored index beyond the current item list falls back to the first
                            // item. For example, a saved 5 with 3 items (last index 2) selects 0.
                            if (position > spinner.getCount() - 1) {
                                spinner.setSelection(0);
                            } else {
                                spinner.setSelection(position);
                            }
                        }
                    }
                    for (AppCompatCheckBox checkBox : mCheckBoxList) {
                        if (jsonObject.has(checkBox.getTag().toString())) {
                            boolean bool = jsonObject.getBoolean(checkBox.getTag().toString());
                            checkBox.setChecked(bool);
                        }
                    }
                    for (AppCompatEditText editText : mEditTextList) {
                        if (jsonObject.has(editText.getTag().toString())) {
                            String str = jsonObject.getString(editText.getTag().toString());
                            editText.setText(str);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs after writeUIConfigFile has captured the widget values on the UI thread. If the script
     * has neither a UIP nor a UI file, nothing is written, but the cache copy is still deleted.
     */
    private class WriteUIConfigFileTask extends AsyncTask<String, Void, Void> {

        private Context mContext;
        private Script mScript;

        public WriteUIConfigFileTask(Context mContext, Script mScript) {
            this.mContext = mContext;
            this.mScript = mScript;
        }

        @Override
        protected Void doInBackground(String... params) {
            File configFile = new File(PathUtil.getMobileAnjianUIConfigPath(), mScript.getId());
            // A UIP form is saved through uipHelper to the config-directory path. A UI form is
            // saved as the JSON string passed as params[0].
            if (uipHelper != null && mScript.getUIPFile().exists()) {
                uipHelper.saveToConfigFile(configFile.getAbsolutePath());
            } else if (mScript.getUIFile().exists()) {
                try {
                    FileUtils.write(configFile, params[0]);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            // The cache-dir copy is the older location. It is deleted unless the write above
            // failed, so later reads use only the config directory.
            File oldConfig = new File(mContext.getCacheDir(), mScript.getId());
            if (oldConfig.exists()) {
                oldConfig.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Called even when the write failed and doInBackground returned early. The script
            // itself is passed back, not a success flag.
            mCallback.onFinish(mScript);
        }
    }

    /**
     * Same steps as WriteMQFileAsyncTask: params[0] is the Script and params[1] the MQ text, and
     * the script returned by saveScript, with any newly assigned id, is delivered.
     */
    private class WriteMQFileNoDirAsyncTask extends AsyncTask<Object, Void, Script> {

        @Override
        protected Script doInBackground(Object... params) {
            Script script = (Script) params[0];
            String mqContent = (String) params[1];
            return WriteMQFile(script, mqContent);
        }

        @Override
        protected void onPostExecute(Script script) {
            super.onPostExecute(script);
            mCallback.onFinish(script);
        }

        private Script WriteMQFile(Script script, String mqContent) {
            return saveScript(script, mqContent);
        }
    }

    private class WriteMQFileAsyncTask extends AsyncTask<Object, Void, Script> {

        @Override
        protected Script doInBackground(Object... params) {
            Script script = (Script) params[0];
            String mqContent = (String) params[1];
            return WriteMQFile(script, mqContent);
        }

        @Override
        protected void onPostExecute(Script script) {
            super.onPostExecute(script);
            mCallback.onFinish(script);
        }

        private Script WriteMQFile(Script script, String mqContent) {
            return saveScript(script, mqContent);
        }
    }

    /**
     * params[0] is the Script and params[1] the FloatPointInfo list. The points become MQ code and
     * are saved as the script body.
     */
    private class WriteClickFileAsyncTask extends AsyncTask<Object, Void, Script> {

        @Override
        protected Script doInBackground(Object... params) {
            Script script = (Script) params[0];
            List<FloatPointInfo> pointInfoList = (List<FloatPointInfo>) params[1];
            SlLog.i(TAG, "WriteClickFileAsyncTask doInBackground --> scriptName=" + script.getName() + ", point number=" + pointInfoList.size());
            return WriteMQFile(script, pointInfoList);
        }

        @Override
        protected void onPostExecute(Script script) {
            super.onPostExecute(script);
            mCallback.onFinish(script);
        }

        /**
         * FloatPointManager.pointToCode turns the points into script code, which saveScript writes
         * as the MQ file, assigning an id and PROP file if needed. The raw point list is then
         * stored as Gson JSON in the OC file, so GetOCFileAsyncTask can rebuild the list. An OC
         * write failure is only printed; the MQ file stays written.
         */
        private Script WriteMQFile(Script script, List<FloatPointInfo> pointInfoList) {
            String pointCode = FloatPointManager.getInstance().pointToCode(pointInfoList);
            Script mScript = saveScript(script, pointCode);
            try {
                String ocContent = new Gson().toJson(pointInfoList);
                FileUtils.write(mScript.getOCFile(), ocContent, "GBK");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return mScript;
        }
    }

    private class ReadMQFileAsyncTask extends AsyncTask<Script, Void, String> {
        @Override
        protected String doInBackground(Script... params) {
            String mqContent = null;
            try {
                // Read as GBK, the same charset saveScript writes with.
                mqContent = FileUtils.readFileToString(params[0].getMQFile(), "GBK");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return mqContent;
        }

        @Override
        protected void onPostExecute(String mqContent) {
            super.onPostExecute(mqContent);
            mCallback.onFinish(mqContent);
        }
    }

    private class GetOCFileAsyncTask extends AsyncTask<Object, Void, List<FloatPointInfo>> {

        @Override
        protected List<FloatPointInfo> doInBackground(Object... params) {
            Script script = (Script) params[0];
            return getOcFile(script);
        }

        @Override
        protected void onPostExecute(List<FloatPointInfo> result) {
            super.onPostExecute(result);
            mCallback.onFinish(result);
        }

        /**
         * Reads the GBK OC file and rebuilds the point list with Gson.
         */
        private List<FloatPointInfo> getOcFile(Script script) {
            List<FloatPointInfo> pointInfoList = null;
            try {
                String ocContent = FileUtils.readFileToString(script.getOCFile(), "GBK");
                Gson gson = new Gson();
                // The TypeToken supplies the generic element type, which is erased at runtime;
                // without it Gson could not build FloatPointInfo objects.
                pointInfoList = gson.fromJson(ocContent, new TypeToken<ArrayList<FloatPointInfo>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Because the return sits in finally, any exception thrown in the try, including a
                // Gson parse error, is discarded and the method returns null. An empty file also
                // gives null, because Gson returns null for empty input.
                return pointInfoList;
            }
        }


    }


    private class getScriptListDataAsyncTask extends AsyncTask<File, Void, Script> {

        @Override
        protected Script doInBackground(File... params) {
            return loadScriptList(params[0]);
        }

        @Override
        protected void onPostExecute(Script script) {
            super.onPostExecute(script);
            mCallback.onFinish(script);
        }

        /**
         * Parses one GBK PROP file with Gson. The PROP file and the category come from the file's
         * location rather than from the JSON, so they are set after parsing.
         */
        private Script loadScriptList(File file) {
            String propStr;
            Script script = null;
            try {
                propStr = FileUtils.readFileToString(file, "GBK");
                Gson gson = new Gson();
                script = gson.fromJson(propStr, Script.class);
                if (script != null) {
                    script.setPROPFile(file);
                    script.setCategory(new Category(file.getParentFile()));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return script;
        }
    }

    /**
     * Moves each script file that exists (MQ, PROP, ATC, UIP, UI, RTD and OC) into the category
     * directory, creating the directory if needed. Files that do not exist are skipped. Commons
     * IO's moveFileToDirectory throws if a file of the same name is already there.
     */
    private class MoveScriptTask extends AsyncTask<Object, Void, Script> {

        @Override
        protected Script doInBackground(Object... params) {
            Script script = (Script) params[0];
            Category category = (Category) params[1];
            try {
                if (script.getMQFile().exists())
                    FileUtils.moveFileToDirectory(script.getMQFile(), category.getCategoryFile(), true);
                if (script.getPROPFile().exists())
                    FileUtils.moveFileToDirectory(script.getPROPFile(), category.getCategoryFile(), true);
                if (script.getATCFile().exists())
                    FileUtils.moveFileToDirectory(script.getATCFile(), category.getCategoryFile(), true);
                if (script.getUIPFile().exists())
                    FileUtils.moveFileToDirectory(script.getUIPFile(), category.getCategoryFile(), true);
                if (script.getUIFile().exists())
                    FileUtils.moveFileToDirectory(script.getUIFile(), category.getCategoryFile(), true);
                if (script.getRTDFile().exists())
                    FileUtils.moveFileToDirectory(script.getRTDFile(), category.getCategoryFile(), true);
                if (script.getOCFile().exists())
                    FileUtils.moveFileToDirectory(script.getOCFile(), category.getCategoryFile(), true);
                // The PROP path is rebuilt as name(id).prop in the new directory, and the category
                // is updated. If any move throws, these two steps are skipped and the script keeps
                // its old PROP file and category, while the files already moved stay moved.
                script.setPROPFile(new File(category.getCategoryFile(), script.getName() + "(" + script.getId() + ")" + ".prop"));
                script.setCategory(category);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return script;
        }

        @Override
        protected void onPostExecute(Script script) {
            super.onPostExecute(script);
            mCallback.onFinish(script);
        }
    }


    /**
     * Loads the form text in the background through MiscUtilities, using the UIP file if present
     * and the UI file otherwise. It then builds the view on the UI thread and hands it to
     * mCallback.
     */
    private class ReadUIFileTask extends AsyncTask<Void, Void, String> {
        private Context mContext;
        private Script mScript;

        public ReadUIFileTask(Context mContext, Script mScript) {
            this.mContext = mContext;
            this.mScript = mScript;
        }

        @Override
        protected String doInBackground(Void... params) {
            String json;
            if (mScript.getUIPFile().exists()) {
                final String path = mScript.getUIPFile().getAbsolutePath();
                MiscUtilities mUtilities = new MiscUtilities();
                json = mUtilities.LoadUIFile(path, true);
            } else {
                final String path = mScript.getUIFile().getAbsolutePath();
                MiscUtilities mUtilities = new MiscUtilities();
                json = mUtilities.LoadUIFile(path, true);
            }
            return json;
        }

        /**
         * Each file is checked again here. If both files are gone by now, no view is delivered,
         * but the config read below still starts.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mScript.getUIPFile().exists()) {
                View view = uipHelper.parseLayoutFromJson(result, new AnjianUipJsonParser(mContext));
                mCallback.onFinish(view);
            } else if (mScript.getUIFile().exists()) {
                View view = parsingUIFile(result);

                // Only the locally parsed UI form is wrapped in a ScrollView; the UIP view is
                // delivered as uipHelper returns it.
                ScrollView scrollView = new ScrollView(mContext);
                scrollView.addView(view);

                mCallback.onFinish(scrollView);
            }

            // Called after the view has been built, so the saved values overwrite the defaults the
            // parser just set on the new widgets.
            readUIConfigFile(mContext, mScript);
        }

        /**
         * Clearing the lists first keeps widgets from an earlier form out of the next save and
         * restore. Each top-level key that starts with the page string is parsed into the same
         * vertical main layout, so several pages stack in one column. Any exception stops parsing
         * and returns the layout built so far.
         */
        private LinearLayout parsingUIFile(String json) {
            mCheckBoxList.clear(); mSpinnerList.clear(); mEditTextList.clear();
            JsonReader reader = new JsonReader(new StringReader(json));
            LinearLayout mainLayout = new LinearLayout(mContext);
            mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    String tag = reader.nextName();
                    if (tag.startsWith(mContext.getString(R.string.ui_page))) {
                        mainLayout = parsingMainLayout(reader, mainLayout);
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mainLayout;
        }

        /**
         * Each name in the page object picks a widget type. Because JsonReader reads names one at
         * a time, a repeated name produces another widget. The check box name must match exactly,
         * while the other type names ignore case. Edit texts, check boxes and spinners are
         * registered in their lists for config saving; text views are not. Unknown names have
         * their values skipped.
         */
        private LinearLayout parsingMainLayout(JsonReader reader, LinearLayout mainLayout) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                String tag = reader.nextName();
                if (mContext.getString(R.string.ui_linearlayout).equalsIgnoreCase(tag)) {
                    LinearLayout childLayout = parsingHorizontalLayout(reader);
                    mainLayout.addView(childLayout);
                } else if ((mContext.getString(R.string.ui_textview)).equalsIgnoreCase(tag)) {
                    AppCompatTextView textView = parsingTextView(reader);
                    mainLayout.addView(textView);
                } else if ((mContext.getString(R.string.ui_edittext)).equalsIgnoreCase(tag)) {
                    AppCompatEditText editText = parsingEditText(reader);
                    mainLayout.addView(editText);
                    mEditTextList.add(editText);
                } else if (mContext.getString(R.string.ui_checkbox).equals(tag)) {
                    AppCompatCheckBox checkBox = parsingCheckBox(reader);
                    mCheckBoxList.add(checkBox);
                    mainLayout.addView(checkBox);
                } else if ((mContext.getString(R.string.ui_spinner)).equalsIgnoreCase(tag)) {
                    AppCompatSpinner Spinner = parsingSpinner(reader);
                    mSpinnerList.add(Spinner);
                    mainLayout.addView(Spinner);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return mainLayout;
        }

        /**
         * Builds a horizontal row, centred vertically, that accepts the same widget types as a
         * page. A nested layout name recurses, so rows can hold further rows.
         */
        private LinearLayout parsingHorizontalLayout(JsonReader reader) throws IOException {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(childParams);
            reader.beginObject();
            while (reader.hasNext()) {
                String tag = reader.nextName();
                if (mContext.getString(R.string.ui_linearlayout).equalsIgnoreCase(tag)) {
                    LinearLayout layout = parsingHorizontalLayout(reader);
                    linearLayout.addView(layout);
                } else if (mContext.getString(R.string.ui_textview).equalsIgnoreCase(tag)) {
                    AppCompatTextView textView = parsingTextView(reader);
                    linearLayout.addView(textView);
                } else if (mContext.getString(R.string.ui_edittext).equalsIgnoreCase(tag)) {
                    AppCompatEditText editText = parsingEditText(reader);
                    linearLayout.addView(editText);
                    mEditTextList.add(editText);
                } else if (mContext.getString(R.string.ui_checkbox).equals(tag)) {
                    AppCompatCheckBox checkBox = parsingCheckBox(reader);
                    linearLayout.addView(checkBox);
                    mCheckBoxList.add(checkBox);
                } else if (mContext.getString(R.string.ui_spinner).equalsIgnoreCase(tag)) {
                    AppCompatSpinner Spinner = parsingSpinner(reader);
                    linearLayout.addView(Spinner);
                    mSpinnerList.add(Spinner);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return linearLayout;
        }

        /**
         * Applies the name (as tag), text, text size in sp, and height and width in dp converted
         * to pixels. For example, width 100 at density 2.0 gives 200 px. A value of 0 keeps the
         * default size.
         */
        private AppCompatTextView parsingTextView(JsonReader reader) throws IOException {
            AppCompatTextView textView = new AppCompatTextView(mContext);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(childParams);
            textView.setTextAppearance(mContext, R.style.Base_TextAppearance_AppCompat_Small);
            reader.beginObject();
            while (reader.hasNext()) {
                String tag = reader.nextName();
                if (mContext.getString(R.string.ui_name).equalsIgnoreCase(tag)) {
                    String name = reader.nextString();
                    textView.setTag(name);
                } else if (mContext.getString(R.string.ui_textview_text).equalsIgnoreCase(tag)) {
                    String text = reader.nextString();
                    textView.setText(text);
                } else if (mContext.getString(R.string.ui_text_size).equalsIgnoreCase(tag)) {
                    int textSize = reader.nextInt();
                    if (textSize != 0) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    }
                } else if (mContext.getString(R.string.ui_layout_height).equalsIgnoreCase(tag)) {
                    int height = reader.nextInt();
                    if (height != 0)
                        textView.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, mContext.getResources().getDisplayMetrics()));
                } else if (mContext.getString(R.string.ui_layout_width).equalsIgnoreCase(tag)) {
                    int width = reader.nextInt();
                    if (width != 0)
                        textView.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, mContext.getResources().getDisplayMetrics()));
                } else
                    reader.skipValue();
            }
            reader.endObject();
            return textView;
        }

        /**
         * Builds a single-line edit text tinted with the app blue. It reads the name (as tag),
         * hint, size, default text, maximum length and number-only input.
         */
        private AppCompatEditText parsingEditText(JsonReader reader) throws IOException {
            AppCompatEditText editText = new AppCompatEditText(mContext);
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            MDTintUtil.editTextTint(editText, mContext.getResources().getColor(
                    R.color.blue_app));
            MDTintUtil.editTextCursorTint(editText, mContext.getResources().getColor(
                    R.color.blue_app));
            editText.setLayoutParams(childParams);
            editText.setSingleLine(true);
            editText.setTextAppearance(mContext, R.style.Base_TextAppearance_AppCompat_Small);
            reader.beginObject();
            while (reader.hasNext()) {
                String tag = reader.nextName();
                if (mContext.getString(R.string.ui_name).equalsIgnoreCase(tag)) {
                    String name = reader.nextString();
                    editText.setTag(name);
                } else if (mContext.getString(R.string.ui_edittext_hint).equalsIgnoreCase(tag)) {
                    String hint = reader.nextString();
                    editText.setHint(hint);
                } else if (mContext.getString(R.string.ui_text_size).equalsIgnoreCase(tag)) {
                    int textSize = reader.nextInt();
                    if (textSize != 0) {
                        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    }
                } else if (mContext.getString(R.string.ui_layout_height).equalsIgnoreCase(tag)) {
                    int height = reader.nextInt();
                    if (height != 0)
                        editText.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, mContext.getResources().getDisplayMetrics()));
                } else if (mContext.getString(R.string.ui_layout_width).equalsIgnoreCase(tag)) {
                    int width = reader.nextInt();
                    if (width != 0)
                        editText.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, mContext.getResources().getDisplayMetrics()));
                } else if (mContext.getString(R.string.ui_edittext_maxlength).equalsIgnoreCase(tag)) {
                    int maxLength = reader.nextInt();
                    // A maximum length greater than 0 installs a LengthFilter, replacing the
                    // filter array. A length of 0 or less leaves the input unlimited.
                    if (maxLength > 0) {
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
                        editText.setFilters(FilterArray);
                    }
                } else if (mContext.getString(R.string.ui_edittext_inputnumber).equalsIgnoreCase(tag)) {
                    // A value that is not a boolean is printed and skipped, leaving the input type
                    // unchanged.
                    boolean bool = false;
                    try {
                        bool = reader.nextBoolean();
                    } catch (Exception e) {
                        e.printStackTrace();
                        reader.skipValue();
                    }
                    if (bool) {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                } else if (mContext.getString(R.string.ui_edittext_defaulttext).equalsIgnoreCase(tag)) {
                    String defualt = reader.nextString();
                    editText.setText(defualt);
                } else
                    reader.skipValue();
            }
            reader.endObject();
            return editText;
        }

        /**
         * The hint value becomes the check box label. The checked value sets its initial state,
         * which a saved config can later override.
         */
        private AppCompatCheckBox parsingCheckBox(JsonReader reader) throws IOException {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(mContext);
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            MDTintUtil.checkBoxTint(checkBox, mContext.getResources().getColor(
                    R.color.blue_app));
            checkBox.setLayoutParams(childParams);
            reader.beginObject();
            while (reader.hasNext()) {
                String tag = reader.nextName();
                if (mContext.getString(R.string.ui_name).equalsIgnoreCase(tag)) {
                    String name = reader.nextString();
                    checkBox.setTag(name);
                } else if (mContext.getString(R.string.ui_checkbox_hint).equalsIgnoreCase(tag)) {
                    String hint = reader.nextString();
                    checkBox.setText(hint);
                } else if (mContext.getString(R.string.ui_checkbox_checked).equalsIgnoreCase(tag)) {
                    boolean checked = reader.nextBoolean();
                    checkBox.setChecked(checked);
                } else if (mContext.getString(R.string.ui_text_size).equalsIgnoreCase(tag)) {
                    int textSize = reader.nextInt();
                    if (textSize != 0) {
                        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    }
                } else if (mContext.getString(R.string.ui_layout_height).equalsIgnoreCase(tag)) {
                    int height = reader.nextInt();
                    if (height != 0)
                        checkBox.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, mContext.getResources().getDisplayMetrics()));
                } else if (mContext.getString(R.string.ui_layout_width).equalsIgnoreCase(tag)) {
                    int width = reader.nextInt();
                    if (width != 0)
                        checkBox.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, mContext.getResources().getDisplayMetrics()));
                } else
                    reader.skipValue();
            }
            reader.endObject();
            return checkBox;
        }

        /**
         * The items array becomes a simple ArrayAdapter. The default index is applied to whatever
         * adapter is set when that key is read; if setSelection throws, the first item is selected
         * instead.
         */
        private AppCompatSpinner parsingSpinner(JsonReader reader) throws IOException {
            AppCompatSpinner Spinner = new AppCompatSpinner(mContext);
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            Spinner.setLayoutParams(childParams);
            reader.beginObject();
            while (reader.hasNext()) {
                String tag = reader.nextName();
                ArrayList<String> list = new ArrayList<>();
                if (mContext.getString(R.string.ui_name).equalsIgnoreCase(tag)) {
                    String name = reader.nextString();
                    Spinner.setTag(name);
                } else if (mContext.getString(R.string.ui_spinner_items).equalsIgnoreCase(tag)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        String item = reader.nextString();
                        list.add(item);
                    }
                    reader.endArray();
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                            mContext,
                            android.R.layout.simple_spinner_item, list);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Spinner.setAdapter(spinnerArrayAdapter);
                } else if (mContext.getString(R.string.ui_spinner_defaultitem).equalsIgnoreCase(tag)) {
                    int position = reader.nextInt();
                    try {
                        Spinner.setSelection(position, true);
                    } catch (Exception e) {
                        Spinner.setSelection(0);
                    }
                } else
                    reader.skipValue();
            }
            reader.endObject();
            return Spinner;
        }
    }


}
