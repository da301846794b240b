/*
 * Routes a launch string through a chain of four handlers that the static initializer links once
 * at class load: web, then ad, then splash, then default. launch hands the context and string to
 * the head of the chain and returns the boolean the chain reports. The elapsed time is printed
 * only past a fixed threshold and does not change the result.
 */
package com.talratra.guang.adcore.core.launch;

import android.content.Context;

import unnamed.AdLaunchHandler;
import unnamed.DefaultLaunchHandler;
import unnamed.LaunchHandler;
import unnamed.SplashLaunchHandler;
import unnamed.WebLaunchHandler;

/**
 * 处理启动逻辑
 */
public class HandleDoLaunch {

    private static LaunchHandler sLaunchHandle = new WebLaunchHandler();

    static {
        // Link order decides which handler receives the string first; the default handler is
        // linked last.
        LaunchHandler launchHandler2 = new AdLaunchHandler();
        sLaunchHandle.setNext(launchHandler2);
        LaunchHandler launchHandler3 = new SplashLaunchHandler();
        launchHandler2.setNext(launchHandler3);
        launchHandler3.setNext(new DefaultLaunchHandler());
    }

    public static boolean launch(Context context, String strLaunch) {
        long l = System.currentTimeMillis();
        boolean booleanValue = sLaunchHandle.handle(context, strLaunch);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735044017L) {
            System.out.println(l2 + "ms)");
        }
        return booleanValue;
    }
}
