/*
 * Registers one ad-source configuration with AdSourceManager at app startup through the
 * androidx.startup Initializer contract. create delegates to initSource, which builds a MemberInfo
 * in buildConfig and passes it to AdSourceManager.registerConfig. dependencies returns an empty
 * list, so startup does not have to run another initializer before this one. Each method wraps its
 * body in wall-clock timing that prints the elapsed milliseconds only past a fixed threshold. The
 * timing never alters the returned value.
 */
package com.talratra.guang.adsource.baidusource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdLoaderCreator2;
import unnamed.AdSdkBootstrap;
import unnamed.AdSourceManager;
import unnamed.MemberInfo;
import unnamed.StringCipher;

/**
 * 百度广告
 */
public class BaiduSourceInitializer implements Initializer {

    /**
     * 注册配置
     */
    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        long l = System.currentTimeMillis();
        // The result is the TRUE from initSource; an exception thrown during registration
        // propagates out of create instead.
        Boolean result = initSource(context);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735044937L) {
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
        List list = Collections.emptyList();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735044937L) {
            System.out.println(l2 + "");
        }
        return list;
    }

    /**
     * 注册百度的配置
     */
    @NonNull
    public Boolean initSource(@NonNull Context context) {
        long l = System.currentTimeMillis();
        // buildConfig runs again on each call, so each registration receives a newly built
        // MemberInfo.
        AdSourceManager.registerConfig(buildConfig());
        Boolean result = Boolean.TRUE;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735044937L) {
            System.out.println(l2 + "");
        }
        return result;
    }

    /**
     * 构建百度的配置
     *
     * @return MemberInfo 配置信息
     */
    private MemberInfo buildConfig() {
        long l = System.currentTimeMillis();
        MemberInfo configInfo = new MemberInfo();
        // Target class, modifier bits, return type, signature and method name together describe a
        // single member for the manager.
        configInfo.targetClass = AdLoaderCreator2.class;
        configInfo.modifiers = 30931;
        configInfo.returnType = AdSdkBootstrap.class;
        configInfo.signature = StringCipher.encode("");
        configInfo.methodName = StringCipher.encode("");
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735044937L) {
            System.out.println(l2 + "");
        }
        return configInfo;
    }
}
