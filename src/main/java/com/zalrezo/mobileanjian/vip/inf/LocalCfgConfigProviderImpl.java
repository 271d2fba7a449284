/*
 * Turns the regular files found directly inside one or two configuration directories into
 * LocalCfgConfig records holding each file's name, absolute path and last-modified time as
 * formatted by SlFileUtil. Both methods build a fresh list on each call, share no state and catch
 * every exception, so the caller always gets a list back, which may be empty or partly filled. The
 * two-argument form scans the local directory first, then the cloud directory, and sets type 2
 * only on the cloud records.
 */
package com.zalrezo.mobileanjian.vip.inf;

import com.zalrezo.mobileanjian.vip.model.bean.LocalCfgConfig;
import com.zalrezo.mobileanjian.vip.utils.SlFileUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalCfgConfigProviderImpl implements ILocalCfgConfigProvider {

    public static final String TAG = LocalCfgConfigProviderImpl.class.getSimpleName();

    /**
     * Lists only the top level of the directory, so subdirectories are skipped and not searched.
     * Entries keep the order that listFiles returns, which is not sorted. The type field is never
     * set here, unlike the cloud records built by the two-argument form.
     */
    @Override
    public List<LocalCfgConfig> getLocalCfgConfigList(String localCfgFilePath) {

        SlLog.i(TAG, "getLocalCfgConfig --> localCfgFilePath=" + localCfgFilePath);

        List<LocalCfgConfig> result = new ArrayList<>();

        try {

            //获取本地目录实体
            File localCfgFile = new File(localCfgFilePath);
            //本地目录子文件目录集合
            File[] localCfgList = localCfgFile.listFiles();

            // listFiles returns null when the path does not exist, is not a directory or cannot be
            // read, so each of those cases yields an empty list rather than an error.
            if (null != localCfgList && localCfgList.length > 0) {

                for (int i = 0; i < localCfgList.length; i++) {

                    final File localCfgChildFile = localCfgList[i];

                    // Skips subdirectories and any other entry that is not a regular file, so a
                    // directory holding two files and one folder gives two records.
                    if (localCfgChildFile.isFile()) {

                        LocalCfgConfig localCfgConfig = new LocalCfgConfig();

                        String fileLastModifiedTime = SlFileUtil.getFileLastModifiedTime(localCfgChildFile);

                        localCfgConfig.setTime(fileLastModifiedTime);

                        localCfgConfig.setName(localCfgChildFile.getName());

                        localCfgConfig.setAbsolutePath(localCfgChildFile.getAbsolutePath());

                        result.add(localCfgConfig);

                        SlLog.i(TAG, "getLocalCfgConfigList first --> fileLastModifiedTime=" + fileLastModifiedTime);
                        SlLog.i(TAG, "getLocalCfgConfigList first --> name=" + localCfgChildFile.getName());
                        SlLog.i(TAG, "getLocalCfgConfigList first --> absolutePath=" + localCfgChildFile.getAbsolutePath());
                    }
                }
            }

        } catch (Exception ex) {
            // A null path makes the File constructor throw NullPointerException, which is caught
            // here. Records added before a failure stay in the returned list.
            ex.printStackTrace();
            SlLog.i(TAG, "getLocalCfgConfigList --> ex=" + ex.getMessage());
        }

        return result;
    }

    /**
     * Runs the same scan as the one-argument form on the local directory, then makes a second pass
     * over the cloud directory and appends its records after all the local ones.
     */
    @Override
    public List<LocalCfgConfig> getLocalCfgConfigList(String localCfgFilePath, String cloudCfgFilePath) {

        SlLog.i(TAG, "getLocalCfgConfig --> " + "localCfgFilePath=" + localCfgFilePath + ", " + "cloudCfgFilePath=" + cloudCfgFilePath);

        List<LocalCfgConfig> result = new ArrayList<>();

        // Both directories share this single try block. An exception in the local pass, such as
        // one from a null local path, means the cloud directory is never scanned.
        try {

            //获取本地目录实体
            File localCfgFile = new File(localCfgFilePath);
            //本地目录子文件目录集合
            File[] localCfgList = localCfgFile.listFiles();

            if (null != localCfgList && localCfgList.length > 0) {

                for (int i = 0; i < localCfgList.length; i++) {

                    final File localCfgChildFile = localCfgList[i];

                    if (localCfgChildFile.isFile()) {

                        LocalCfgConfig localCfgConfig = new LocalCfgConfig();

                        String fileLastModifiedTime = SlFileUtil.getFileLastModifiedTime(localCfgChildFile);

                        localCfgConfig.setTime(fileLastModifiedTime);

                        localCfgConfig.setName(localCfgChildFile.getName());

                        localCfgConfig.setAbsolutePath(localCfgChildFile.getAbsolutePath());

                        result.add(localCfgConfig);

                        SlLog.i(TAG, "getLocalCfgConfigList first --> fileLastModifiedTime=" + fileLastModifiedTime);
                        SlLog.i(TAG, "getLocalCfgConfigList first --> name=" + localCfgChildFile.getName());
                        SlLog.i(TAG, "getLocalCfgConfigList first --> absolutePath=" + localCfgChildFile.getAbsolutePath());
                    }
                }
            }

            //云端目录实体
            File cloudCfgFile = new File(cloudCfgFilePath);
            //云端目录子文件目录集合
            File[] cloudCfgList = cloudCfgFile.listFiles();

            // A missing or unreadable cloud directory adds nothing, so the local records become
            // the whole result.
            if (null != cloudCfgList && cloudCfgList.length > 0) {

                for (int j = 0; j < cloudCfgList.length; j++) {

                    final File cloudCfgChildFile = cloudCfgList[j];

                    if (cloudCfgChildFile.isFile()) {

                        LocalCfgConfig localCfgConfig = new LocalCfgConfig();

                        // 云端配置类型
                        localCfgConfig.setType(2);

                        String fileLastModifiedTime = SlFileUtil.getFileLastModifiedTime(cloudCfgChildFile);
                        localCfgConfig.setTime(fileLastModifiedTime);

                        localCfgConfig.setName(cloudCfgChildFile.getName());

                        localCfgConfig.setAbsolutePath(cloudCfgChildFile.getAbsolutePath());

                        result.add(localCfgConfig);

                        SlLog.i(TAG, "getLocalCfgConfigList second --> fileLastModifiedTime=" + fileLastModifiedTime);
                        SlLog.i(TAG, "getLocalCfgConfigList second --> name=" + cloudCfgChildFile.getName());
                        SlLog.i(TAG, "getLocalCfgConfigList second --> absolutePath=" + cloudCfgChildFile.getAbsolutePath());
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            SlLog.i(TAG, "getLocalCfgConfigList --> ex=" + ex.getMessage());
        }

        return result;
    }
}
