/*
 * Response body that adds the ad position id, result info and error type to BaseResponse, mapped
 * to their JSON names through fastjson.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 带广告位 id、错误类型和结果信息的响应
 */
public class AdResponseResult extends BaseResponse {

    @JSONField(name = "adpos_id")
    public String adposId;
    @JSONField(name = "result_info")
    public String resultInfo;
    @JSONField(name = "error_type")
    public String errorType;
}
