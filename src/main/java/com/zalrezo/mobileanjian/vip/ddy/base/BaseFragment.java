/*
 * Fragment base that sets the Logger level from MyConfig on each create and inflates the layout
 * named by subclasses.
 */
package com.zalrezo.mobileanjian.vip.ddy.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.mobileanjian.vip.ddy.manager.MyConfig;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

public abstract class BaseFragment extends Fragment {
    private static final String LOGGER_TAG = "ELFIN";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyConfig.isOutputLog()) {
            // Logger is set up again on every fragment create, so the level follows the MyConfig
            // setting at that moment.
            Logger.init(LOGGER_TAG).setLogLevel(LogLevel.FULL);
        } else {
            Logger.init(LOGGER_TAG).setLogLevel(LogLevel.NONE);
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getFragmentLayoutId(), container, false);
    }

    public abstract int getFragmentLayoutId();

}
