package com.beltato.download;

import com.beltato.download.state.ADownloadState;
import com.beltato.download.state.DownloadFailedState;
import com.beltato.download.state.DownloadNewState;
import com.beltato.download.state.DownloadWaitState;
import com.beltato.download.state.DownloadedState;
import com.beltato.download.state.DownloadingState;

/**
 * 下载状态工厂：状态值与状态对象
 */
public class BaseDownloadStateFactory {

    public enum State {
        NEW(0), WAIT(1), DOWNLOADING(2), FAILED(3), DOWNLOADED(4);

        private final int intValue;

        State(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }

    public static ADownloadState create(State state) {
        switch (state) {
            case WAIT:
                return new DownloadWaitState();
            case DOWNLOADING:
                return new DownloadingState();
            case FAILED:
                return new DownloadFailedState();
            case DOWNLOADED:
                return new DownloadedState();
            default:
                return new DownloadNewState();
        }
    }
}
