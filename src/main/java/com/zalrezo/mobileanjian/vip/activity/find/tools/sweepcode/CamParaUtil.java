package com.zalrezo.mobileanjian.vip.activity.find.tools.sweepcode;

import android.hardware.Camera;

import com.zalrezo.mobileanjian.vip.utils.SlLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机参数工具：打印支持的尺寸，挑选与屏幕比例相符的预览尺寸
 */
public class CamParaUtil {

    private static final String TAG = "CamParaUtil";
    private static CamParaUtil mInstance;

    private CamParaUtil() {
    }

    public static synchronized CamParaUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CamParaUtil();
        }
        return mInstance;
    }

    /**
     * 宽度不小于 minWidth 的尺寸中，宽高比与 rate 最接近的一个（按宽度从小到大取第一个最接近的）；
     * 都小于 minWidth 时取最大的一个
     */
    public Camera.Size getPropPreviewSize(List<Camera.Size> list, float rate, int minWidth) {
        List<Camera.Size> sorted = new ArrayList<Camera.Size>(list);
        Collections.sort(sorted, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                return a.width - b.width;
            }
        });
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size s : sorted) {
            if (s.width < minWidth || s.height == 0) {
                continue;
            }
            float diff = Math.abs(s.width * 1f / s.height - rate);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best != null ? best : sorted.get(sorted.size() - 1);
    }

    public void printSupportPictureSize(Camera.Parameters params) {
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        if (sizes == null) {
            return;
        }
        for (Camera.Size s : sizes) {
            SlLog.i(TAG, "pictureSize: " + s.width + "x" + s.height);
        }
    }

    public void printSupportPreviewSize(Camera.Parameters params) {
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes == null) {
            return;
        }
        for (Camera.Size s : sizes) {
            SlLog.i(TAG, "previewSize: " + s.width + "x" + s.height);
        }
    }
}
