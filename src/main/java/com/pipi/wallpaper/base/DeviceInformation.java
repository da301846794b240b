package com.pipi.wallpaper.base;

import android.os.Build;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.Locale;

/** Facts about this device, for the request headers and report payloads. */
public class DeviceInformation {

    public static final String deviceId = DeviceUtils.getAndroidID();
    public static final String brand = Build.BRAND;
    public static final String model = Build.MODEL;
    public static final String osVersion = Build.VERSION.RELEASE;
    public static final String screenSize = ScreenUtils.getScreenWidth() + "x" + ScreenUtils.getScreenHeight();
    public static final String language = Locale.getDefault().getLanguage();
    public static String networkType = NetworkUtils.getNetworkType().name();

    public static String deviceId() { return deviceId; }
    public static String getDeviceId() { return deviceId; }
    public static String getBrand() { return brand; }
    public static String getModel() { return model; }
    public static String getManufacturer() { return Build.MANUFACTURER; }
    public static String getOsVersion() { return osVersion; }
    public static int getScreenWidth() { return ScreenUtils.getScreenWidth(); }
    public static String getLanguage() { return language; }
}
