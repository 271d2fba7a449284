/*
 * Builds a JSON catalogue of the script files found under the mobile script directory.
 * generateFileListJson clears a static file list, and refreshFileList walks the directory tree to
 * fill it. For each collected .prop file, parsePropJson loads the name and id into instance
 * fields, which are then copied into one JSON entry. Because the list is static and those fields
 * are overwritten for each file, all instances and calls share this state.
 */
package com.zalrezo.cloudstorage;

import com.zalrezo.share.util.PathUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScriptUtil {

    /**
     * Static, so every instance shares it. generateFileListJson empties it before each walk.
     */
    private static ArrayList<File> filelist = new ArrayList<File>();
    private String szScriptName;
    private String szScriptId;
    public static final String SCRIPT_NAME = "Name";
    public static final String SCRIPT_ID = "id";

    public void parsePropJson(String propFilePath) throws IOException {
        // Reads the .prop file as GBK text. A missing or unreadable file yields an empty string,
        // which fails JSON parsing and clears both fields.
        String jsonString = file2String(propFilePath, "GBK");
        try {
            JSONObject obj = new JSONObject(jsonString);
            // On a JSON error both fields are cleared to empty strings.
            szScriptName = obj.getString(SCRIPT_NAME);
            szScriptId = obj.getString(SCRIPT_ID);
        } catch (JSONException e) {
            szScriptName = "";
            szScriptId = "";
            e.printStackTrace();
        }
    }

    private static String file2String(String filePath, String encoding) {
        StringBuffer strBuffer = new StringBuffer();
        File file = new File(filePath);
        FileInputStream input = null;
        BufferedReader reader = null;
        InputStreamReader inputRead = null;
        try {
            input = new FileInputStream(file);
            inputRead = new InputStreamReader(input, encoding);
            reader = new BufferedReader(inputRead);
            String line;
            // readLine strips line terminators and the lines are appended without separators, so
            // multi-line JSON is joined into one line.
            while ((line = reader.readLine()) != null) {
                strBuffer.append(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (inputRead != null) {
                    inputRead.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return strBuffer.toString();
    }

    public String getScriptName() {
        return szScriptName;
    }

    public String getScriptId() {
        return szScriptId;
    }

    public String generateFileListJson() {
        File scriptfile = new File(PathUtils.getMobileAnjianScriptPath());
        // Clearing first keeps files from an earlier call from appearing twice.
        if (filelist != null && filelist.size() != 0) {
            filelist.clear();
        }
        refreshFileList(scriptfile);
        JSONObject scriptsInfoObject = new JSONObject();
        JSONArray scriptsInfoArray = new JSONArray();
        for (File file : filelist) {
            try {
                // parsePropJson handles its own JSON errors, so an unparsable file still produces
                // an entry with an empty ID and ScriptName. The catch here drops an entry only
                // when building it throws.
                parsePropJson(file.getAbsolutePath());
                JSONObject scriptObject = new JSONObject();
                scriptObject.put("ID", szScriptId);
                scriptObject.put("FileName", file.getName());
                // Files placed directly in a folder named script, in any letter case, get an empty
                // Group. Otherwise the parent folder name becomes the group, so
                // script/tools/a.prop gives Group tools.
                if ("script".equalsIgnoreCase(file.getParentFile().getName())) {
                    scriptObject.put("Group", "");
                } else {
                    scriptObject.put("Group", file.getParentFile().getName());
                }
                scriptObject.put("ScriptName", szScriptName);
                scriptObject.put("LastModifiedTime", getLastModifiedTime(file));
                scriptObject.put("DomainCode", 0);
                scriptsInfoArray.put(scriptObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        try {
            scriptsInfoObject.put("ScriptsInfo", scriptsInfoArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return scriptsInfoObject.toString();
    }

    public void refreshFileList(File rootfile) {
        File[] files = rootfile.listFiles();
        // listFiles returns null for a non-directory or unreadable path, which ends the recursion
        // there.
        if (files == null || files.length == 0)
            return;
        for (File file : files) {
            if (file.isDirectory()) {
                refreshFileList(file);
            } else {
                // Files ending in .prop are collected at any depth.
                if (file.getName().endsWith(".prop")) {
                    filelist.add(file);
                }
            }
        }
    }

    private String getLastModifiedTime(File file) {
        long maxTime = 0;
        String propFilePath = file.getAbsolutePath();
        // Strips the extension to find sibling files with the same base name. For example,
        // /x/demo.prop becomes /x/demo, and demo.mq, demo.ui and the other listed extensions are
        // then checked.
        String basePath = propFilePath.substring(0, propFilePath.lastIndexOf('.'));
        String[] exts = {".prop", ".mq", ".atc", ".ui", ".rtd"};

        for (String ext : exts) {
            File tmpFile = new File(basePath + ext);
            // The newest modification time among the siblings that exist wins. If demo.prop is
            // older than demo.mq, the .mq time is reported.
            if (tmpFile.exists() && tmpFile.lastModified() > maxTime) {
                maxTime = tmpFile.lastModified();
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatted in the device's default time zone.
        return format.format(maxTime);
    }

}
