/*
 * Turns JSON text or JSONObjects into AppSettings, DetailInfo and ErrorInfo entities. parseDetail
 * and parseUserInfo share fillDetail for the common Result2 fields, and fillDetail calls
 * parseStatus for one nested object and parseStringList for one array. Absent or wrongly typed
 * fields fall back to defaults through the opt getters instead of throwing. When
 * AppFacade.isLogEnabled() is true, the public methods serialize their result with fastjson and
 * log it at level 2.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 数据解析器
 * <p>
 * 负责将 JSON 字符串或 JSONObject 转换为对应的业务实体对象。所有解析方法均兼容字段缺失
 * 场景，并在 {@link AppFacade#isLogEnabled()} 为真时输出解析结果日志。解析时字段 key
 * 统一经 {@link StringCipher} 处理。
 * </p>
 */
public class JsonDataParser {

	/**
	 * 将设置 JSON 字符串解析为 {@link AppSettings}
	 *
	 * @param json 设置 JSON
	 * @return 设置实体；入参为空返回 null
	 */
	public static AppSettings parseSettings(String json) {
		long span = System.currentTimeMillis();
		// Null or empty input returns null before any parsing, unlike parseDetail and
		// parseUserInfo, which always return an object.
		if (TextUtils.isEmpty(json)) {
			// 耗时超过阈值时打印
			long elapsed = System.currentTimeMillis() - span;
			if (elapsed > 1747735044067L)
				System.out.println(elapsed + "");
			return null;
		}
		AppSettings out = new AppSettings();
		// A JSONException from malformed input is caught, so the entity is still returned with
		// whichever lists were set before the failure; for input "[1]" the constructor throws and
		// no list is assigned.
		try {
			JSONObject root = new JSONObject(json);
			// optJSONArray gives null for a missing or non-array key, and parseStringList turns
			// that into an empty list, so every list assigned here is non-null.
			out.whitelist = parseStringList(root.optJSONArray(StringCipher.encode("")));
			out.blacklist = parseStringList(root.optJSONArray(StringCipher.encode("")));
			out.domains = parseStringList(root.optJSONArray(StringCipher.encode("")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (AppFacade.isLogEnabled())
			AdLogger.log(StringCipher.encode(""),
					StringCipher.encode("") + JSON.toJSONString(out), 2);
		long elapsed = System.currentTimeMillis() - span;
		if (elapsed > 1747735044067L)
			System.out.println(elapsed + "");
		return out;
	}

	/**
	 * 解析运营状态（子集）
	 *
	 * @param json 运营状态 JSONObject
	 * @return 状态实体；入参为 null 返回 null
	 */
	private static StatusInfo parseStatus(JSONObject json) {
		long span = System.currentTimeMillis();
		if (json == null) {
			long elapsed = System.currentTimeMillis() - span;
			if (elapsed > 1747735044067L)
				System.out.println(elapsed + "");
			return null;
		}
		StatusInfo out = new StatusInfo();
		// A missing key leaves the status inactive with an expire time of 0.
		out.active = json.optBoolean(StringCipher.encode(""), false);
		out.expireTime = json.optLong(StringCipher.encode(""), 0);
		long elapsed = System.currentTimeMillis() - span;
		if (elapsed > 1747735044067L)
			System.out.println(elapsed + "");
		return out;
	}

	/**
	 * 解析详情 JSON 为 {@link Result2}
	 *
	 * @param json 详情 JSON
	 * @return 详情实体
	 */
	public static DetailInfo parseDetail(JSONObject json) {
		long span = System.currentTimeMillis();
		DetailInfo out = new DetailInfo();
		// With a null json, fillDetail returns at once, so a DetailInfo with untouched fields is
		// still logged and returned.
		fillDetail(out, json);

		if (AppFacade.isLogEnabled())
			AdLogger.log(StringCipher.encode(""),
					StringCipher.encode("") + JSON.toJSONString(out), 2);
		long elapsed = System.currentTimeMillis() - span;
		if (elapsed > 1747735044067L)
			System.out.println(elapsed + "");
		return out;
	}

	/**
	 * 解析可选字符串数组
	 *
	 * @param arr 可选字符串数组
	 * @return 非空字符串列表
	 */
	private static List<String> parseStringList(JSONArray arr) {
		long span = System.currentTimeMillis();
		List<String> out = new ArrayList<>();
		// Empty strings are dropped, so ["a", "", "b"] yields [a, b], and a null array yields an
		// empty list rather than null.
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				String v = arr.optString(i);
				if (!TextUtils.isEmpty(v)) out.add(v);
			}
		}
		long elapsed = System.currentTimeMillis() - span;
		if (elapsed > 1747735044067L)
			System.out.println(elapsed + "");
		return out;
	}

	/**
	 * 解析用户信息/错误信息 JSONObject 为 {@link ErrorInfo}
	 *
	 * @param json 信息 JSONObject
	 * @return 信息实体
	 */
	public static ErrorInfo parseUserInfo(JSONObject json) {
		long span = System.currentTimeMillis();
		ErrorInfo out = new ErrorInfo();
		// With a null json no field is set, but a non-null ErrorInfo is still logged and returned.
		if (json != null) {
			// The shared Result2 fields are filled first, and the error-specific fields are read
			// from the same object afterwards.
			fillDetail(out, json);
			out.valid = json.optBoolean(StringCipher.encode(""), false);
			out.errorMessage = json.optString(StringCipher.encode(""));
			out.errorCode = json.optString(StringCipher.encode(""));
			out.errorTitle = json.optString(StringCipher.encode(""));
			out.errorDetail = json.optString(StringCipher.encode(""));
			out.retryable = json.optBoolean(StringCipher.encode(""), false);
			out.fatal = json.optBoolean(StringCipher.encode(""), false);
			// errorTime is assigned only when the key exists, so a missing key keeps the value
			// ErrorInfo already held instead of resetting it to 0.
			if (json.has(StringCipher.encode("")))
				out.errorTime = json.optLong(StringCipher.encode(""), 0);
			out.handled = json.optBoolean(StringCipher.encode(""), false);
			out.action = json.optString(StringCipher.encode(""));
			out.url = json.optString(StringCipher.encode(""));
			out.extras = parseStringList(json.optJSONArray(StringCipher.encode("")));
			out.source = json.optString(StringCipher.encode(""));
			out.hint = json.optString(StringCipher.encode(""));
		}
		if (AppFacade.isLogEnabled())
			AdLogger.log(StringCipher.encode(""),
					StringCipher.encode("") + JSON.toJSONString(out), 2);
		long elapsed = System.currentTimeMillis() - span;
		if (elapsed > 1747735044067L)
			System.out.println(elapsed + "");
		return out;
	}

	/**
	 * 将 JSONObject 字段填充到 {@link Result2}
	 *
	 * @param out  目标详情实体
	 * @param json 详情 JSONObject
	 */
	private static void fillDetail(Result2 out, JSONObject json) {
		long span = System.currentTimeMillis();
		if (json == null) {
			long elapsed = System.currentTimeMillis() - span;
			if (elapsed > 1747735044067L)
				System.out.println(elapsed + "");
			return;
		}
		out.message = json.optString(StringCipher.encode(""));
		// success defaults to true and level defaults to 1 when absent, while the other booleans
		// default to false and the numbers default to 0.
		out.success = json.optBoolean(StringCipher.encode(""), true);
		out.code = json.optInt(StringCipher.encode(""), 0);
		out.level = json.optInt(StringCipher.encode(""), 1);
		// A missing or non-object entry gives null here, and parseStatus then returns a null
		// status.
		out.status = parseStatus(json.optJSONObject(StringCipher.encode("")));
		out.enabled = json.optBoolean(StringCipher.encode(""), false);
		out.channel = json.optString(StringCipher.encode(""));
		out.debug = json.optBoolean(StringCipher.encode(""), false);
		out.tags = parseStringList(json.optJSONArray(StringCipher.encode("")));
		out.timestamp = json.optLong(StringCipher.encode(""), 0);
		long elapsed = System.currentTimeMillis() - span;
		if (elapsed > 1747735044067L)
			System.out.println(elapsed + "");
	}

}
