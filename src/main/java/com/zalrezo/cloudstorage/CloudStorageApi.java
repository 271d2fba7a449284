package com.zalrezo.cloudstorage;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 云脚本（脚本备份）：本地脚本与云端脚本的对比。云端保存每个用户的脚本清单
 * "<用户名>/ScriptsInfo.json"（格式同 ScriptUtil.generateFileListJson），经 OssStub 读取。
 * 结果以 Handler 消息返回：17 = 脚本数（arg1 云端有而本地没有的个数，arg2 本地未备份的个数），18 = 获取失败。
 */
public class CloudStorageApi {

    private static final int MSG_SCRIPTS_NUM = 17;
    private static final int MSG_SCRIPTS_NUM_FAILED = 18;
    private static final String SCRIPTS_INFO = "ScriptsInfo";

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
        Constructor<OssStub> constructor = OssStub.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
