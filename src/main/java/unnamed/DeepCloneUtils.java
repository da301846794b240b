/*
 * Deep-copies objects by writing them to bytes with Java serialization and reading them back
 * through SerializeUtils.bytesToObject. serializeToBytes does the writing and is shared by
 * deepClone and the two bulk copy methods. The bulk methods walk a source map or collection and
 * copy each element into a destination one at a time. Failures are logged under TAG and swallowed,
 * so a failed element is skipped rather than stopping the copy.
 */
package unnamed;

import com.blankj.utilcode.util.CloseUtils;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class DeepCloneUtils {
	private final static String TAG = "mw3";

	private DeepCloneUtils() {
	}

	/**
	 * 利用序列化机制进行深拷贝
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deepClone(final Serializable data) {
		if (null == data) {
			return null;
		}

		// The cast to T is unchecked, so a type mismatch shows up as a ClassCastException where
		// the caller assigns the result, not inside this method.
		return (T) SerializeUtils.bytesToObject(serializeToBytes(data));
	}

	/**
	 * 将数据转换为字节数组
	 * @param data 数据对象
	 * @return 字节数组，转换失败返回null
	 */
	public static byte[] serializeToBytes(final Serializable data) {
		if (null == data) {
			return null;
		}

		byte[] bytes = null;
		ObjectOutputStream object_out_stream = null;     //Object输出流
		try {
			// 序列化
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			object_out_stream = new ObjectOutputStream(byteArrayOutputStream);
			// Any object in the graph that is not serializable makes writeObject throw; the catch
			// below logs it and bytes stays null.
			object_out_stream.writeObject(data);
			bytes = byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			LogUtils.logTagErrorWithThrowable(TAG, e, "serializableToBytes");
		} finally {
			// Closing in finally releases the object stream whether or not writing succeeded.
			CloseUtils.closeIOQuietly(object_out_stream);
		}
		return bytes;
	}

	/**
	 * 使用序列化机制将datas中的数据深拷贝到map中
	 *
	 * @return datas不为空时返回true
	 */
	@SuppressWarnings("unchecked")
	public static <K, V> boolean copyMapDeep(final Map<K, V> map, final Map<K, V> datas) {
		// Returns false without copying when either map is null or the source is empty; true only
		// means the source had entries, not that every value was copied.
		if ((null != map) && (null != datas) && (datas.size() > 0)) {
			Iterator<Map.Entry<K, V>> itDestData = datas.entrySet().iterator();
			while (itDestData.hasNext()) {
				try {
					final Map.Entry<K, V> mapDest = itDestData.next();
					K key = mapDest.getKey();
					V value = mapDest.getValue();
					// Keys are reused, not copied. A value that is not Serializable fails the cast
					// and is caught for that entry alone; entries whose copy comes back null are
					// not put, and an existing key in map is overwritten.
					Object dataTemp = SerializeUtils.bytesToObject(serializeToBytes((Serializable) value));
					if (null != dataTemp) {
						map.put(key, (V) dataTemp);
					}
				} catch (Exception e) {
					LogUtils.logTagErrorWithThrowable(TAG, e, "deepClone");
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 使用序列化机制将datas中的数据深拷贝到collection中
	 *
	 * @return datas不为空时返回true
	 */
	@SuppressWarnings("unchecked")
	public static <T> boolean copyCollectionDeep(final Collection<T> collection, final Collection<T> datas) {
		// Same contract as copyMapDeep: each element is serialized separately, and copies that
		// fail or come back null are left out of collection.
		if ((null != collection) && (null != datas) && (datas.size() > 0)) {
			Iterator<T> itDestData = datas.iterator();
			while (itDestData.hasNext()) {
				try {
					T data = itDestData.next();
					Object dataTemp = SerializeUtils.bytesToObject(serializeToBytes((Serializable) data));
					if (null != dataTemp) {
						collection.add((T) dataTemp);
					}
				} catch (Exception e) {
					LogUtils.logTagErrorWithThrowable(TAG, e, "deepClone");
				}
			}
			return true;
		}
		return false;
	}
}
