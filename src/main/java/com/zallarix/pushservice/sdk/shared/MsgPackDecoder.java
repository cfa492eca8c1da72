/*
 * Turns msgpack bytes into an instance of a given class by reflection. decode reads one value and
 * passes it to decodeValue, which dispatches on the msgpack type: maps become new instances
 * through decodeMap, whose string keys name public fields, and arrays become Java arrays through
 * decodeArray, each element going back through decodeValue with the target's component type.
 * Errors are printed and yield null or leave a field unset.
 */
package com.zallarix.pushservice.sdk.shared;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Map.Entry;
import java.util.Set;

import org.msgpack.MessagePack;
import org.msgpack.type.ArrayValue;
import org.msgpack.type.MapValue;
import org.msgpack.type.Value;

/**
 * msgpack解码器
 */
public class MsgPackDecoder {

	/**
	 * 解码.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T decode(byte[] data, Class<T> clazz) {
		MessagePack msg = new MessagePack();
		try {
			// The cast is unchecked, so a value that does not match T only fails where the caller
			// uses the result; IOException gives null.
			return (T) decodeValue(msg.read(data), clazz);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解码map类型数据.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T decodeMap(MapValue mapValue, Class<T> classType) {
		// newInstance needs an accessible no-arg constructor; if it fails the whole map decodes to
		// null.
		try {
			/**
			 * 创建实例.
			 */
			Object instance = classType.newInstance();
			Set<Entry<Value, Value>> kvs = mapValue.entrySet();
			for (Entry<Value, Value> kv : kvs) {
				// Keys must be raw msgpack values; getField finds only public fields, inherited
				// ones included.
				String key = kv.getKey().asRawValue().getString();
				try {
					Field fld = classType.getField(key);
					Object val = decodeValue(kv.getValue(), fld.getType());
					fld.set(instance, val);
				} catch (Exception e) {
					// An unknown key or a value that cannot be set is printed and skipped, so the
					// other entries still fill the instance.
					e.printStackTrace();
				}
			}

			return (T) instance;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 对值进行解码.
	 */
	private static Object decodeValue(Value val, Class<?> propCls) {
		// Float values always come back as Double, so the target field must accept a double.
		if (val.isBooleanValue()) {
			return val.asBooleanValue().getBoolean();
		} else if (val.isFloatValue()) {
			return val.asFloatValue().getDouble();
		} else if (val.isIntegerValue()) {
			// Integers decode only for byte, int and long targets, boxed or primitive; any other
			// type falls to the final null. Example: 300 into a byte gives 300 & 0xff = 44.
			if (propCls.equals(byte.class) || propCls.equals(Byte.class)) {
				return (byte) (val.asIntegerValue().getInt() & 0xff);
			} else if (propCls.equals(int.class) || propCls.equals(Integer.class)) {
				return val.asIntegerValue().getInt();
			} else if (propCls.equals(long.class) || propCls.equals(Long.class)) {
				return val.asIntegerValue().getLong();
			}
		} else if (val.isRawValue()) {
			return val.asRawValue().getString();
		} else if (val.isMapValue()) {
			return decodeMap(val.asMapValue(), propCls);
		} else if (val.isArrayValue()) {
			// propCls must be an array class here, since its component type sizes and types the
			// new array.
			return decodeArray(val.asArrayValue(), propCls.getComponentType());
		}

		return null;
	}

	/**
	 * 对数组进行解码.
	 */
	private static Object decodeArray(ArrayValue arrayVal, Class<?> componentType) {
		Value[] vals = arrayVal.getElementArray();
		// Elements that decode to null cannot be stored in a primitive array.
		Object arr = Array.newInstance(componentType, arrayVal.size());
		for (int i = 0; i < vals.length; i++) {
			Object val = decodeValue(vals[i], componentType);
			Array.set(arr, i, val);
		}

		return arr;
	}
}
