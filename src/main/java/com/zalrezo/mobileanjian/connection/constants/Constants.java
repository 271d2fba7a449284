/*
 * Holds shared string constants: the assets folder name and download locations for OCR recognition
 * data (one archive, plus English and simplified-Chinese trained-data files), and the plain names
 * "device" and "android".
 */
package com.zalrezo.mobileanjian.connection.constants;

public class Constants {
    public static final String RECOGNITION_LIBRARY_ASSETS = "tessdata";
    public static final String RECOGNITION_LIBRARY_URL    = "http://res.vendor.example/Resource/ocr/Android.zip";

    /**
     * These file names pair with the *_URL constants that follow.
     */
    public static final String ENG_TRAINED_DATA = "eng.traineddata";
    public static final String CHI_SIM_TRAINED_DATA = "chi_sim.traineddata";

    public static final String ENG_TRAINED_DATA_URL = "http://res.vendor.example/Resource/ocr/eng.traineddata";
    public static final String CHI_SIM_TRAINED_DATA_URL = "http://res.vendor.example/Resource/ocr/chi_sim.traineddata";

    public static final String DEVICE = "device";
    public static final String ANDROID = "android";
}
