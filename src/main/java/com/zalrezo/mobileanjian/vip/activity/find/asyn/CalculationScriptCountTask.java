package com.zalrezo.mobileanjian.vip.activity.find.asyn;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 统计本地脚本数（脚本目录下全部 .prop 文件，含点一点、录制、各目录），完成后发送 FwScriptCountEvent(1, 个数)
 */
public class CalculationScriptCountTask extends AsyncTask<Void, Void, Integer> {

    public CalculationScriptCountTask(Context context) {
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return countPropFiles(new File(PathUtil.getMobileAnjianPath()));
    }

    private int countPropFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null || isCancelled()) {
            return 0;
        }
        int count = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                count += countPropFiles(file);
            } else if (file.getName().endsWith(".prop")) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onPostExecute(Integer count) {
        EventBus.getDefault().post(new Event.FwScriptCountEvent(1, count));
    }
}
