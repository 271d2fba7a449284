/*
 * Matches a game list held in the static sGameModels against the apps installed on the device and
 * stores the matches as JSON. When the list is not empty, a start intent launches a worker thread.
 * The worker drops system packages and pairs each game with installed packages by package-name and
 * label fragments. It then removes this app's own package, writes the JSON to
 * BaseApplication.fwLocalData and to a saved file, sets isCompletePairsData and stops. A null
 * intent or a null or empty list stops the service at once without touching the stored data or the
 * completion flag.
 */
package com.zalrezo.mobileanjian.vip.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.vip.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.utils.FileUtil;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.syterex.gundam.sdkcallback.bean.GameModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//本地数据对比
public class FwLocalDataMatchService extends Service {

    public static final String TAG = FwLocalDataMatchService.class.getSimpleName();

    /**
     * Input list that other code sets before starting the service; it is read once per start and
     * never cleared here.
     */
    public static ArrayList<GameModel> sGameModels;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SlLog.i(TAG, "onStartCommand --> flags=" + flags + ",startId=" + startId);
        if (intent != null) {
            // Copied to a final local so the worker keeps walking the list it started with, even
            // if the static field is reassigned.
            final List<GameModel> list = sGameModels;
            if (list != null && list.size() > 0) {
                SlLog.i(TAG, "onStartCommand --> list size =" + list.size());
                new Thread() {
                    @Override
                    public void run() {
                        SlLog.i(TAG, "");


                        PackageManager pm = getPackageManager();
                        List<PackageInfo> fwGameInfos = pm.getInstalledPackages(PackageManager.GET_SHARED_LIBRARY_FILES);

                        LogUtils.logError("fwGameInfos:过滤前的数据：" + fwGameInfos.size() + "---" + fwGameInfos.size());

                        List<PackageInfo> packageInfos = new ArrayList<>();
                        //过滤系统软件
                        for (int z = 0; z < fwGameInfos.size(); z++) {
                            PackageInfo info = fwGameInfos.get(z);
                            // Apps with FLAG_SYSTEM, including updated system apps, are skipped.
                            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                packageInfos.add(info);
                            }
                        }

                        ArrayList<FwGameListInfo> fwGamesData = new ArrayList<>();

                        LogUtils.logError("fwGameInfos:过滤后的数据：" + list.size() + "---" + packageInfos.size());

                        for (int i = 0; i < list.size(); i++) {
                            GameModel gameModel = list.get(i);

                            // A game with an empty PackageNames never matches.
                            if (!TextUtils.isEmpty(gameModel.PackageNames)) {
                                for (PackageInfo packageInfo : packageInfos) {

                                    String localGamePkg = packageInfo.packageName;
                                    String localGameNames = packageInfo.applicationInfo.loadLabel(pm).toString();

                                    // PackageNames and GameNames hold fragments separated by '|'
                                    // and matched as substrings: for example, PackageNames
                                    // "com.example" matches installed "com.example.game", and
                                    // GameNames "Foo|Bar" matches the label "Foo Online" through
                                    // "Foo".
                                    String[] pkgArrays = gameModel.PackageNames.split("\\|");


                                    for (String pkg : pkgArrays) {

                                        if (localGamePkg.contains(pkg)) {
                                            String[] strings = gameModel.GameNames.split("\\|");
                                            for (int k = 0; k < strings.length; k++) {
                                                if (localGameNames.contains(strings[k])) {

                                                    // The entry takes the game's metadata but the
                                                    // device's actual package name and label.
                                                    FwGameListInfo fwGameInfoBean = new FwGameListInfo();

                                                    fwGameInfoBean.setTopicName(gameModel.TopicName);
                                                    fwGameInfoBean.setPackageNames(localGamePkg);
                                                    fwGameInfoBean.setIconUrl(gameModel.IconUrl);
                                                    fwGameInfoBean.setGameID(gameModel.GameID);
                                                    fwGameInfoBean.setGameDesc(gameModel.GameDesc);
                                                    fwGameInfoBean.setGameNames(localGameNames);
                                                    fwGameInfoBean.setScriptCount(gameModel.ScriptCount);

                                                    fwGamesData.add(fwGameInfoBean);
                                                    // Yields at most one entry per game and installed
                                                    // package pair; a package that matches several games
                                                    // gets one entry per game.
                                                    break;
                                                }


                                            }

                                            // After the first package fragment found in the
                                            // installed name, the remaining fragments are not
                                            // checked, even when no game name matched.
                                            break;
                                        }
                                    }


                                }
                            }
                        }

                        LogUtils.logError("fwGameInfos:" + fwGamesData.size());


                        // Removing through the iterator keeps the walk from throwing
                        // ConcurrentModificationException.
                        Iterator<FwGameListInfo> iterator = fwGamesData.iterator();
                        while (iterator.hasNext()) {
                            FwGameListInfo next = iterator.next();
                            if (next.getPackageNames().equals(getPackageName())) {
                                iterator.remove();
                            }
                        }

                        Gson gson = new Gson();

                        String fwGamesDataJSON = gson.toJson(fwGamesData);

                        // The JSON is published in memory and on file before isCompletePairsData
                        // is set, so code waiting on the flag finds the data already present.
                        BaseApplication.getInstance().fwLocalData = fwGamesDataJSON;
                        LogUtils.logError("Json转化数据:Json转化数据" + fwGamesDataJSON);
                        FileUtil.savePairsData(FwLocalDataMatchService.this, "file_fw_pairs_data", fwGamesDataJSON);

                        BaseApplication.getInstance().isCompletePairsData = true;

                        stopService();


                    }
                }.start();
            } else {
                // stopSelf(startId) stops the service only if no newer start request has arrived
                // since this one.
                stopSelf(startId);
            }
        } else {
            stopSelf(startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Calls stopSelf() with no ID, which stops the service even if later start requests are
     * pending.
     */
    public void stopService() {
        stopSelf();
    }


}
