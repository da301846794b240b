/*
 * Holds ad configuration as plain public fields: a global show flag, a keep-alive flag and a list
 * of per-position items. Each item can be turned into a PositionConfigHolder by toAdBean, which
 * also writes the item's positionType into the PositionConfigBean it shares with the holder.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * 广告配置数据实体类
 */
public class AdConfigBean {
    public List<AdPositionItem> items;//	广告位配置列表
    public boolean showAd;// 是否展示广告
    public boolean keepAlive;//存活标志

    public static class AdPositionItem {
        public PositionConfigBean positionConfig;//广告位配置
        public int positionType;//广告位类型
        public List<String> imageUrls;

        @Override
        public String toString() {
            long interval = System.currentTimeMillis();
            String value = StringCipher.encode("") + positionConfig + StringCipher.encode("") + positionType + StringCipher.encode("") + imageUrls + StringCipher.encode("");
            long timeCost = System.currentTimeMillis() - interval;
            if (timeCost > 1747735043634L) {
                System.out.println(timeCost + "");
            }
            return value;
        }


        /**
         * Changes positionConfig itself, so the type set here is seen by everything else that
         * holds the same PositionConfigBean. A null positionConfig throws NullPointerException at
         * the setAdPositionType call, after the holder has already been given that null.
         * usePresetCache is copied into the holder unchanged.
         */
        public PositionConfigHolder toAdBean(boolean usePresetCache) {
            long interval = System.currentTimeMillis();
            PositionConfigHolder adDataBean = new PositionConfigHolder();
            adDataBean.setPositionConfig(positionConfig);// 广告位配置对象
            positionConfig.setAdPositionType(positionType);//广告位类型
            adDataBean.usePresetCache = usePresetCache;// 是否启用预缓存
            long timeCost = System.currentTimeMillis() - interval;
            if (timeCost > 1747735043634L) {
                System.out.println(timeCost + "");
            }
            return adDataBean;
        }

    }
}
