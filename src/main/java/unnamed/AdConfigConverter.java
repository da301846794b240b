package unnamed;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;
import com.talratra.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

/**
 * Turns the protobuf config answers into the beans the ad core keeps. The messages' fields carry the
 * beans' names, so a message is printed as JSON and read back into the bean.
 */
public class AdConfigConverter {

    public static PositionConfigBean convert(AdConfigProto.AdConfigResp resp) {
        return toBean(resp, PositionConfigBean.class);
    }

    public static AdConfig3 convert(GlobalConfigBeanPb.Resp resp) {
        return toBean(resp, AdConfig3.class);
    }

    private static <T> T toBean(Message message, Class<T> type) {
        if (message == null) {
            return null;
        }
        return JSON.parseObject(new JsonFormat().printToString(message), type);
    }
}
