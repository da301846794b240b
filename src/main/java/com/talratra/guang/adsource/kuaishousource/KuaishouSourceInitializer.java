/*
 * Registers the KsLoaderFactory and KsAdSource pairing with AdSourceManager during
 * androidx.startup initialization. create delegates to initSource, and initSource registers the
 * MemberInfo that buildConfig assembles. The dependency list is empty. Each method's timing
 * wrapper prints only past a fixed threshold and leaves return values unchanged.
 */
package com.talratra.guang.adsource.kuaishousource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdSourceManager;
import unnamed.KsAdSource;
import unnamed.KsLoaderFactory;
import unnamed.MemberInfo;
import unnamed.StringCipher;

public class KuaishouSourceInitializer implements Initializer {

    /**
     * Startup entry point; yields TRUE after registration succeeds.
     */
    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        long l = System.currentTimeMillis();
        Boolean result = initSource(context);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735044924L) {
            System.out.println(l2 + "");
        }
        return result;
    }

    /**
     * An empty list, so no other initializer must run first.
     */
    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        long l = System.currentTimeMillis();
        List list = Collections.emptyList();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735044924L) {
            System.out.println(l2 + "");
        }
        return list;
    }

    /**
     * Each call registers a newly built configuration and then returns TRUE; exceptions from
     * registerConfig propagate to the caller.
     */
    @NonNull
    public Boolean initSource(@NonNull Context context) {
        long l = System.currentTimeMillis();
        AdSourceManager.registerConfig(buildConfig());
        Boolean result = Boolean.TRUE;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735044924L) {
            System.out.println(l2 + "");
        }
        return result;
    }

    /**
     * Pairs KsLoaderFactory with KsAdSource, with its own modifiers literal and encoded signature
     * and method name.
     */
    private MemberInfo buildConfig() {
        long l = System.currentTimeMillis();
        MemberInfo configInfo = new MemberInfo();
        configInfo.targetClass = KsLoaderFactory.class;
        configInfo.returnType = KsAdSource.class;
        configInfo.modifiers = 30930;
        configInfo.signature = StringCipher.encode("");
        configInfo.methodName = StringCipher.encode("");
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735044924L) {
            System.out.println(l2 + "");
        }
        return configInfo;
    }
}
