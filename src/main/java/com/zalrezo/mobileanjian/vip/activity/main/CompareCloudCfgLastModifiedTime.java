/*
 * Orders cloud configuration entries newest first by parsing their time strings as year-month-day
 * hour:minute:second and comparing the resulting Dates.
 */
package com.zalrezo.mobileanjian.vip.activity.main;

import com.zalrezo.mobileanjian.vip.model.bean.OssCfgConfig;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class CompareCloudCfgLastModifiedTime implements Comparator<OssCfgConfig> {
    @Override
    public int compare(OssCfgConfig o1, OssCfgConfig o2) {
        int ret = 0;
        String pattern = "yyyy-MM-dd HH:mm:ss";
        String o1Time = o1.getTime();
        String o2Time = o2.getTime();
        try {
            // 转换时间为Date类型
            Date tipsDate = new SimpleDateFormat(pattern).parse(o1Time);
            Date nowDate = new SimpleDateFormat(pattern).parse(o2Time);
            // An earlier o1 returns 1, placing it after o2: if o1 is one second before o2 the
            // result is 1, reversed it is -1, and equal times give 0.
            if (tipsDate.before(nowDate)) {
                // 小于
                ret = 1;
            } else if (tipsDate.after(nowDate)) {
                ret = -1;
            }
        } catch (Exception e) {
            // A null or unparseable time leaves ret at 0, so that pair counts as equal.
            e.printStackTrace();
        }

        return ret;
    }
}
