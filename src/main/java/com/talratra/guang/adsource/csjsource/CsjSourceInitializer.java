/*
 * Hooks a second ad source into startup using the same pattern as the other source initializers.
 * create calls initSource, and initSource registers the MemberInfo from buildConfig with
 * AdSourceManager. It then reports TRUE. The empty dependency list leaves this initializer free of
 * ordering constraints relative to other startup initializers. The timing code around each body
 * prints only past a fixed threshold and has no effect on results.
 */
package com.talratra.guang.adsource.csjsource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdSdkInitializer;
import unnamed.AdSourceManager;
import unnamed.BaiduLoaderFactory;
import unnamed.MemberInfo;
import unnamed.StringCipher;

/**
 * 穿山甲广告
 */
public class CsjSourceInitializer implements Initializer {

    /**
     * 注册穿山甲
     *
     * @param context 上下文
     * @return Boolean 注册结果
     */
    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        long l = System.currentTimeMillis();
        // Returns TRUE once registerConfig returns normally; a failure inside registration
        // surfaces as an exception, not as FALSE.
        Boolean result = initSource(context);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735046498L) {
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
        // An empty list means startup may run this initializer before or after any other.
        List list = Collections.emptyList();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735046498L) {
            System.out.println(l2 + "");
        }
        return list;
    }

    /**
     * 注册穿山甲的配置
     */
    @NonNull
    public Boolean initSource(@NonNull Context context) {
        long l = System.currentTimeMillis();
        // Registration is not guarded, so repeated calls pass a new configuration to the manager
        // each time.
        AdSourceManager.registerConfig(buildConfig());
        Boolean result = Boolean.TRUE;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735046498L) {
            System.out.println(l2 + "");
        }
        return result;
    }

    /**
     * 构建穿山甲的配置
     *
     * @return MemberInfo 配置信息
     */
    private MemberInfo buildConfig() {
        long l = System.currentTimeMillis();
        MemberInfo configInfo = new MemberInfo();
        // The fields are the same as in the other initializers; this one pairs BaiduLoaderFactory
        // with AdSdkInitializer and a different modifiers literal.
        configInfo.signature = StringCipher.encode("");
        configInfo.modifiers = 30930;
        configInfo.targetClass = BaiduLoaderFactory.class;
        configInfo.returnType = AdSdkInitializer.class;
        configInfo.methodName = StringCipher.encode("");
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735046498L) {
            System.out.println(l2 + "");
        }
        return configInfo;
    }
}
