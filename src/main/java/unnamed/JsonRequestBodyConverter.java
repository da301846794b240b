package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * Json请求体转换器
 * 
 * @param <T> 请求体数据类型
 */
public final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
	
	/** JSON媒体类型 */
	private static final MediaType JSON_MEDIA_TYPE = 
		MediaType.get("application/json; charset=UTF-8");
	
	/** UTF-8字符集 */
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/** Gson实例 */
	private final Gson gson;
	
	/** 类型适配器 */
	private final TypeAdapter<T> adapter;

	/**
	 * 构造函数
	 * 
	 * @param gson Gson实例，用于JSON序列化
	 * @param adapter 类型适配器，用于特定类型的序列化
	 */
	public JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	/**
	 * 将对象转换为请求体
	 * 
	 * @param value 要转换的对象
	 * @return 转换后的请求体
	 * @throws IOException 转换过程中的IO错误
	 */
	@Override
	public RequestBody convert(T value) throws IOException {
		// 使用Okio创建缓冲区
		Buffer buffer = new Buffer();
		
		// 创建Writer，指定UTF-8编码
		OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
		
		// 创建JsonWriter
		JsonWriter jsonWriter = gson.newJsonWriter(writer);
		
		// 使用适配器写入对象
		adapter.write(jsonWriter, value);
		
		// 关闭写入器
		jsonWriter.close();
		
		// 创建并返回RequestBody
		return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
	}

}
