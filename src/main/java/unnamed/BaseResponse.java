package unnamed;

/** Base of the JSON answers the app serialises with fastjson (their fields carry @JSONField names). */
public class BaseResponse {
}
