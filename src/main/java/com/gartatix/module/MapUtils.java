/*
 * Fetches a value from a string-keyed map and returns it as the requested class, converting
 * between Number and String for Integer and Double, or returns null when the key is absent or no
 * conversion applies.
 */
package com.gartatix.module;

import java.util.Map;

public class MapUtils {
    public static <T> T getValue(Map<String, Object> map, String key, Class<T> clazz) {
        Object value = map.get(key);
        if (value == null) {
            return null; // 值为 null，返回 null
        }

        // 尝试直接类型转换
        if (clazz.isInstance(value)) {
            // Exact or subclass matches are returned as they are, so a Long asked for as Number
            // comes back unchanged.
            return clazz.cast(value);
        }

        // 处理 Number 类型的特殊情况
        if (clazz == Integer.class && value instanceof Number) {
            // Any Number is narrowed with intValue, so 3.9 becomes 3 and a Long beyond the int
            // range keeps only its low 32 bits.
            return clazz.cast(((Number) value).intValue());
        }
        if (clazz == Double.class && value instanceof Number) {
            return clazz.cast(((Number) value).doubleValue());
        }

        // 处理 String 转 Number
        if (clazz == Integer.class && value instanceof String) {
            try {
                // Only plain integer text parses here: "42" gives 42, while "42.0" or " 42" throws
                // and yields null.
                return clazz.cast(Integer.valueOf((String) value));
            } catch (NumberFormatException e) {
                return null; // 转换失败，返回 null
            }
        }
        if (clazz == Double.class && value instanceof String) {
            try {
                return clazz.cast(Double.valueOf((String) value));
            } catch (NumberFormatException e) {
                return null; // 转换失败，返回 null
            }
        }

        // Any other pairing, such as a Boolean asked for as Integer or a Double asked for as Long,
        // ends here with null.
        return null;
    }
}
