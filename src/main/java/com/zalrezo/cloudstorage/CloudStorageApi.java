package com.zalrezo.cloudstorage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalrezo.share.util.PathUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云脚本（脚本备份）：本地脚本与云端脚本的对比。云端保存每个用户的脚本清单
 * "<用户名>/ScriptsInfo.json"（格式同 ScriptUtil.generateFileListJson），经 OssStub 读取。
 * 结果以 Handler 消息返回：17 = 脚本数（arg1 云端有而本地没有的个数，arg2 本地未备份的个数），18 = 获取失败；
 * 9 / 16 = 上传 / 下载前两边同名的脚本名（obj 为 List<String>）；8 = 进度（arg1 百分比）；
 * 2 = 备份完成，6 = 下载完成（Bundle：SucNum、FailedNum、ExtraNum）；1 = 备份失败。
 * 脚本的各个文件保存为 "<用户名>/<分组>/<文件名>"（分组为空时没有这一层）。
 */
public class CloudStorageApi {

    private static final int MSG_SCRIPTS_NUM = 17;
    private static final int MSG_SCRIPTS_NUM_FAILED = 18;
    private static final String SCRIPTS_INFO = "ScriptsInfo";
    private static final int MSG_UPLOAD_FAILED = 1;
    private static final int MSG_UPLOAD_COMPLETE = 2;
    private static final int MSG_DOWNLOAD_COMPLETE = 6;
    private static final int MSG_PROGRESS = 8;
    private static final int MSG_UPLOAD_OVERLAP = 9;
    private static final int MSG_DOWNLOAD_OVERLAP = 16;
    private static final String[] EXTS = {".prop", ".mq", ".atc", ".ui", ".rtd", ".lc"};

    /** 每次开始新任务加一；Cancel 也加一，使进行中的任务不再回报 */
    private volatile int mTaskId;

    private static CloudStorageApi sInstance;

    public static synchronized CloudStorageApi getInstance() {
        if (sInstance == null) {
            sInstance = new CloudStorageApi();
        }
        return sInstance;
    }

    private CloudStorageApi() {
    }

    /**
     * 对比本地与云端的脚本清单，统计待下载和待备份的脚本数
     */
    public void GetCloudAndLocalScriptsNum(final Handler handler, final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> local = readScripts(new ScriptUtil().generateFileListJson());
                    Map<String, String> cloud = readScripts(newOssStub().GetObjectToBuffer(userName + "/" + SCRIPTS_INFO + ".json"));
                    int down = 0;
                    for (String id : cloud.keySet()) {
                        if (!local.containsKey(id)) {
                            down++;
                        }
                    }
                    int up = 0;
                    for (Map.Entry<String, String> entry : local.entrySet()) {
                        String cloudTime = cloud.get(entry.getKey());
                        // 云端没有，或本地改得比云端新（时间格式 yyyy-MM-dd HH:mm:ss 可直接按字符串比较）
                        if (cloudTime == null || entry.getValue().compareTo(cloudTime) > 0) {
                            up++;
                        }
                    }
                    handler.sendMessage(handler.obtainMessage(MSG_SCRIPTS_NUM, down, up));
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_SCRIPTS_NUM_FAILED);
                }
            }
        }).start();
    }

    /** 取消进行中的任务：它不再发送消息 */
    public void Cancel() {
        mTaskId++;
    }

    /**
     * 两边都有的脚本名：type 1 备份前（消息 9），type 2 下载前（消息 16）
     */
    public void GetCoverLapScripts(final Handler handler, final String userName, final int type) {
        final int task = ++mTaskId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int what = type == 1 ? MSG_UPLOAD_OVERLAP : MSG_DOWNLOAD_OVERLAP;
                List<String> names = new ArrayList<String>();
                try {
                    Map<String, JSONObject> local = readEntries(new ScriptUtil().generateFileListJson());
                    Map<String, JSONObject> cloud = readEntries(newOssStub().GetObjectToBuffer(manifestKey(userName)));
                    for (Map.Entry<String, JSONObject> entry : local.entrySet()) {
                        if (cloud.containsKey(entry.getKey())) {
                            names.add(entry.getValue().optString("ScriptName"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (type == 1) {
                        what = MSG_UPLOAD_FAILED;
                    }
                }
                if (task == mTaskId) {
                    handler.sendMessage(handler.obtainMessage(what, names));
                }
            }
        }).start();
    }

    /**
     * from 里对方没有、或比对方更新（LastModifiedTime 更大）的脚本
     */
    private static List<JSONObject> newer(Map<String, JSONObject> from, Map<String, JSONObject> other) {
        List<JSONObject> scripts = new ArrayList<JSONObject>();
        for (Map.Entry<String, JSONObject> entry : from.entrySet()) {
            JSONObject old = other.get(entry.getKey());
            if (old == null || entry.getValue().optString("LastModifiedTime")
                    .compareTo(old.optString("LastModifiedTime")) > 0) {
                scripts.add(entry.getValue());
            }
        }
        return scripts;
    }

    /**
     * 备份：云端没有或本地更新的脚本上传，然后更新云端清单
     */
    public void UploadScripts(final Handler handler, final String userName) {
        final int task = ++mTaskId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int suc = 0;
                int failed = 0;
                int extra = 0;
                try {
                    OssStub oss = newOssStub();
                    Map<String, JSONObject> local = readEntries(new ScriptUtil().generateFileListJson());
                    Map<String, JSONObject> cloud = readEntries(oss.GetObjectToBuffer(manifestKey(userName)));
                    List<JSONObject> todo = newer(local, cloud);
                    for (int i = 0; i < todo.size(); i++) {
                        if (task != mTaskId) {
                            return;
                        }
                        JSONObject script = todo.get(i);
                        boolean ok = true;
                        for (String ext : EXTS) {
                            File file = new File(PathUtils.getMobileAnjianScriptPath(), relativePath(script, ext));
                            if (file.exists() && !oss.PutObjectFromFile(userName + "/" + relativePath(script, ext), file.getAbsolutePath())) {
                                ok = false;
                            }
                        }
                        if (ok) {
                            if (!cloud.containsKey(script.getString("ID"))) {
                                extra++;
                            }
                            cloud.put(script.getString("ID"), script);
                            suc++;
                        } else {
                            failed++;
                        }
                        handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, (i + 1) * 100 / todo.size(), 0));
                    }
                    JSONArray array = new JSONArray();
                    for (JSONObject script : cloud.values()) {
                        array.put(script);
                    }
                    JSONObject manifest = new JSONObject();
                    manifest.put(SCRIPTS_INFO, array);
                    if (!oss.PutObjectFromBuffer(manifestKey(userName), manifest.toString())) {
                        failed += suc;
                        suc = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (task == mTaskId) {
                        handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                    }
                    return;
                }
                if (task == mTaskId) {
                    handler.sendMessage(completeMessage(handler, MSG_UPLOAD_COMPLETE, suc, failed, extra));
                }
            }
        }).start();
    }

    /**
     * 下载：本地没有或云端更新的脚本下载到脚本目录
     */
    public void DownloadScripts(final Handler handler, final String userName) {
        final int task = ++mTaskId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int suc = 0;
                int failed = 0;
                int extra = 0;
                try {
                    OssStub oss = newOssStub();
                    Map<String, JSONObject> local = readEntries(new ScriptUtil().generateFileListJson());
                    Map<String, JSONObject> cloud = readEntries(oss.GetObjectToBuffer(manifestKey(userName)));
                    List<JSONObject> todo = newer(cloud, local);
                    for (int i = 0; i < todo.size(); i++) {
                        if (task != mTaskId) {
                            return;
                        }
                        JSONObject script = todo.get(i);
                        boolean ok = false;
                        for (String ext : EXTS) {
                            String rel = relativePath(script, ext);
                            if (oss.GetExistStatus(userName + "/", userName + "/" + rel) == 1) {
                                File file = new File(PathUtils.getMobileAnjianScriptPath(), rel);
                                file.getParentFile().mkdirs();
                                boolean got = oss.GetObjectToFile(userName + "/" + rel, file.getAbsolutePath());
                                ok = got && (ok || ".prop".equals(ext));
                            }
                        }
                        if (ok) {
                            if (!local.containsKey(script.getString("ID"))) {
                                extra++;
                            }
                            suc++;
                        } else {
                            failed++;
                        }
                        handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, (i + 1) * 100 / todo.size(), 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed++;
                }
                if (task == mTaskId) {
                    handler.sendMessage(completeMessage(handler, MSG_DOWNLOAD_COMPLETE, suc, failed, extra));
                }
            }
        }).start();
    }

    private static Message completeMessage(Handler handler, int what, int suc, int failed, int extra) {
        Message msg = handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putInt("SucNum", suc);
        bundle.putInt("FailedNum", failed);
        bundle.putInt("ExtraNum", extra);
        msg.setData(bundle);
        return msg;
    }

    private static String manifestKey(String userName) {
        return userName + "/" + SCRIPTS_INFO + ".json";
    }

    /** 脚本某个文件相对脚本目录的路径：分组/文件名（换扩展名） */
    private static String relativePath(JSONObject script, String ext) {
        String fileName = script.optString("FileName");
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String group = script.optString("Group");
        return (group.length() == 0 ? "" : group + "/") + base + ext;
    }

    /** 脚本 ID → 清单中的条目 */
    private static Map<String, JSONObject> readEntries(String json) throws Exception {
        Map<String, JSONObject> scripts = new HashMap<String, JSONObject>();
        if (json == null || json.trim().length() == 0) {
            return scripts;
        }
        JSONArray array = new JSONObject(json).getJSONArray(SCRIPTS_INFO);
        for (int i = 0; i < array.length(); i++) {
            JSONObject script = array.getJSONObject(i);
            scripts.put(script.getString("ID"), script);
        }
        return scripts;
    }

    /**
     * 脚本 ID → 最后修改时间；空内容表示没有脚本
     */
    private static Map<String, String> readScripts(String json) throws Exception {
        Map<String, String> scripts = new HashMap<String, String>();
        if (json == null || json.trim().length() == 0) {
            return scripts;
        }
        JSONArray array = new JSONObject(json).getJSONArray(SCRIPTS_INFO);
        for (int i = 0; i < array.length(); i++) {
            JSONObject script = array.getJSONObject(i);
            scripts.put(script.getString("ID"), script.optString("LastModifiedTime", ""));
        }
        return scripts;
    }

    /**
     * OssStub 只给本模块（原来经 JNI）创建，构造时取得或刷新存储令牌
     */
    private static OssStub newOssStub() throws Exception {
        if (OssStub.sContext == null) {
            OssStub.sContext = com.zalrezo.mobileanjian.vip.application.BaseApplication.getInstance();
        }
        Constructor<OssStub> constructor = OssStub.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
