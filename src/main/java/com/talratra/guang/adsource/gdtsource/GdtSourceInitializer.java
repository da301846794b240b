/*
 * Registers the GdtLoaderFactory and GdtSdkInitializer pairing with AdSourceManager when
 * androidx.startup runs this initializer. create calls initSource, and initSource sends
 * buildConfig's MemberInfo to AdSourceManager.registerConfig before returning TRUE. No other
 * initializer is declared as a dependency. Every method times itself with System.currentTimeMillis
 * and prints the elapsed milliseconds only past a fixed threshold. The value each method returns
 * is the same whether or not it prints.
 */
package com.talratra.guang.adsource.gdtsource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdSourceManager;
import unnamed.GdtLoaderFactory;
import unnamed.GdtSdkInitializer;
import unnamed.MemberInfo;
import unnamed.StringCipher;

/**
 * GDT广告
 */
public class GdtSourceInitializer implements Initializer {

    /**
     * 注册广告资源
     */
    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        long l = System.currentTimeMillis();
        // The Boolean is TRUE whenever initSource completes, because initSource never produces
        // FALSE.
        Boolean result = initSource(context);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735038344L) {
            System.out.println(l2 + "");
        }
        return result;
    }

    /**
     * 依赖列表
     *
     * @return List 依赖列表
     */
    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        long l = System.currentTimeMillis();
        // Declaring no dependencies lets startup schedule this initializer without first creating
        // any other.
        List list = Collections.emptyList();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735038344L) {
            System.out.println(l2 + "");
        }
        return list;
    }

    /**
     * 注册GDT的配置
     */
    @NonNull
    public Boolean initSource(@NonNull Context context) {
        long l = System.currentTimeMillis();
        // A fresh MemberInfo is built for each registration, so the manager never receives a
        // shared instance from this class.
        AdSourceManager.registerConfig(buildConfig());
        Boolean result = Boolean.TRUE;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735038344L) {
            System.out.println(l2 + "");
        }
        return result;
    }

    /**
     * 构建GDT的配置
     *
     * @return MemberInfo 配置信息
     */
    private MemberInfo buildConfig() {
        long l = System.currentTimeMillis();
        MemberInfo configInfo = new MemberInfo();
        // The target class and return type name the loader factory and SDK initializer this source
        // registers; the signature and method name come from StringCipher.encode.
        configInfo.targetClass = GdtLoaderFactory.class;
        configInfo.modifiers = 30931;
        configInfo.returnType = GdtSdkInitializer.class;
        configInfo.signature = StringCipher.encode("");
        configInfo.methodName = StringCipher.encode("");
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735038344L) {
            System.out.println(l2 + "");
        }
        return configInfo;
    }
}
