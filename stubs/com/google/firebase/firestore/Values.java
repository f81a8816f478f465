/*
 * Model objects are read and written through their instance fields directly, private ones
 * included, whereas the real SDK's class mapper goes through public getters, setters and public
 * fields. The only annotation honoured is @PropertyName, so @Exclude, @DocumentId and
 * @ServerTimestamp have no effect in this stub.
 */
package com.google.firebase.firestore;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the Cloud Firestore stand-in (not served by any registry here): what Firestore's class
 * mapper does, done over fields. Writing turns values into plain stored values (whole numbers to
 * Long, decimals to Double, enums to names, maps and lists copied, any other object to a map of its
 * instance fields by name, or by @PropertyName when a field carries one). Reading (toObject) fills
 * a model: through its no-argument constructor and then its fields by name; or, for a class without
 * one, through the constructor whose parameters match the class's own instance fields in order.
 * Numbers are converted to the field's type, nested maps to nested models, generic maps and lists
 * element by element; a mismatch throws a RuntimeException like the real mapper.
 */
final class Values {
    /** Returned by getPath for an absent field (a present field may hold null). */
    static final Object MISSING = new Object();

    private Values() {
    }

    // ---- Writing ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> toDocument(Object data) {
        Object value = normalize(data);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object,"
                    + " but it was of type: " + (data == null ? "null" : data.getClass().getName()));
        }
        return (Map<String, Object>) value;
    }

    static Object normalize(Object value) {
        // A Date is kept as a Date, so get() hands back a Date. The real SDK stores it as a
        // Timestamp, and its get() returns a Timestamp.
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Date) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Maps with non-string keys are not supported");
                map.put((String) e.getKey(), normalize(e.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) list.add(normalize(item));
            return list;
        }
        if (value instanceof Number || value instanceof Character || value.getClass().isArray()) {
            throw new IllegalArgumentException("Unsupported type for a Firestore value: " + value.getClass().getName()
                    + (value.getClass().isArray() ? " (use Lists instead of arrays)" : ""));
        }
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Field field : fields(value.getClass(), true)) map.put(name(field), normalize(field.get(value)));
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not serialize object of type " + value.getClass().getName(), e);
        }
        return map;
    }

    /** Deep copy of a stored value (maps and lists are copied, other values are immutable). */
    static Object copy(Object value) {
        if (value instanceof Map) return copyMap(castMap(value));
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(copy(item));
            return list;
        }
        return value;
    }

    static Map<String, Object> copyMap(Map<String, Object> map) {
        if (map == null) return null;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), copy(e.getValue()));
        return out;
    }

    /** The value at a dotted field path, or MISSING. */
    static Object getPath(Map<String, Object> data, String fieldPath) {
        Object current = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(current instanceof Map) || !((Map<?, ?>) current).containsKey(part)) return MISSING;
            current = ((Map<?, ?>) current).get(part);
        }
        return current;
    }

    /** Sets the value at a dotted field path, making (or replacing with) maps on the way. */
    static void setPath(Map<String, Object> data, String fieldPath, Object value) {
        String[] parts = fieldPath.split("\\.");
        Map<String, Object> current = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = current.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                current.put(parts[i], next);
            }
            current = castMap(next);
        }
        current.put(parts[parts.length - 1], copy(value));
    }

    // ---- Ordering (Firestore's: null < booleans < numbers < dates < strings < lists < maps) ----

    static int typeOrder(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 5;
        if (v instanceof Map) return 6;
        return 7;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        int order = Integer.compare(typeOrder(a), typeOrder(b));
        if (order != 0 || a == null) return order;
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        // Mixed Long and Double values are compared as doubles, so whole numbers beyond 2^53 can
        // compare equal to nearby values, where Firestore compares them exactly. Double.compare
        // also puts NaN above every number, while Firestore orders NaN below all other numbers.
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Map) return compare(flatten(castMap(a)), flatten(castMap(b)));
        if (a instanceof List) {
            List<?> x = (List<?>) a, y = (List<?>) b;
            for (int i = 0; i < Math.min(x.size(), y.size()); i++) {
                int c = compare(x.get(i), y.get(i));
                if (c != 0) return c;
            }
            return Integer.compare(x.size(), y.size());
        }
        // Strings are compared by UTF-16 code units, whereas Firestore orders them by their UTF-8
        // bytes. The two can differ for characters outside the Basic Multilingual Plane.
        if (a instanceof Comparable) return ((Comparable) a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }

    private static List<Object> flatten(Map<String, Object> map) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : new TreeMap<>(map).entrySet()) {
            out.add(e.getKey());
            out.add(e.getValue());
        }
        return out;
    }

    // ---- Reading ----

    @SuppressWarnings("unchecked")
    static <T> T toBean(Map<String, Object> data, Class<T> type) {
        try {
            for (Constructor<?> ctor : type.getDeclaredConstructors()) {
                if (ctor.getParameterCount() != 0) continue;
                ctor.setAccessible(true);
                T bean = (T) ctor.newInstance();
                for (Field field : fields(type, true)) {
                    String name = name(field);
                    if (!data.containsKey(name)) continue;
                    Object value = convert(data.get(name), field.getGenericType(), name);
                    if (value != null || !field.getType().isPrimitive()) field.set(bean, value);
                }
                return bean;
            }
            List<Field> own = fields(type, false);
            for (Constructor<?> ctor : type.getDeclaredConstructors()) {
                Class<?>[] params = ctor.getParameterTypes();
                if (ctor.isSynthetic() || params.length != own.size() || params.length == 0) continue;
                boolean matches = true;
                for (int i = 0; i < params.length; i++) matches &= params[i] == own.get(i).getType();
                if (!matches) continue;
                Object[] args = new Object[params.length];
                for (int i = 0; i < params.length; i++) {
                    String name = name(own.get(i));
                    Object value = convert(data.get(name), own.get(i).getGenericType(), name);
                    args[i] = value == null && params[i].isPrimitive() ? Array.get(Array.newInstance(params[i], 1), 0) : value;
                }
                ctor.setAccessible(true);
                return (T) ctor.newInstance(args);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
        throw new RuntimeException("Could not deserialize object. Class " + type.getName()
                + " does not define a no-argument constructor or a constructor matching its fields");
    }

    private static Object convert(Object value, Type type, String field) throws ReflectiveOperationException {
        Class<?> raw = raw(type);
        if (value == null) return null;
        if (raw == Object.class) return copy(value);
        if (raw == int.class || raw == Integer.class) return (int) number(value, Integer.MIN_VALUE, Integer.MAX_VALUE, raw, field);
        if (raw == long.class || raw == Long.class) {
            return value instanceof Long ? (Long) value : (long) number(value, Long.MIN_VALUE, Long.MAX_VALUE, raw, field);
        }
        if (raw == double.class || raw == Double.class) return number(value, -Double.MAX_VALUE, Double.MAX_VALUE, raw, field);
        if (raw == float.class || raw == Float.class) return (float) number(value, -Double.MAX_VALUE, Double.MAX_VALUE, raw, field);
        if (raw == boolean.class || raw == Boolean.class || raw == String.class || raw == Date.class) {
            if (raw.isInstance(value) || (raw == boolean.class && value instanceof Boolean)) return value;
            throw mismatch(value, raw, field);
        }
        if (raw.isEnum()) {
            if (!(value instanceof String)) throw mismatch(value, raw, field);
            for (Object constant : raw.getEnumConstants()) if (((Enum<?>) constant).name().equals(value)) return constant;
            throw new RuntimeException("Could not find enum value of " + raw.getName() + " for value \"" + value + "\"");
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(value instanceof Map)) throw mismatch(value, raw, field);
            @SuppressWarnings("unchecked")
            Map<String, Object> out = raw.isInterface() || raw == HashMap.class ? new HashMap<>()
                    : (Map<String, Object>) raw.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> e : castMap(value).entrySet()) {
                out.put(e.getKey(), convert(e.getValue(), typeArgument(type, 1), field + "." + e.getKey()));
            }
            return out;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            if (!(value instanceof List)) throw mismatch(value, raw, field);
            @SuppressWarnings("unchecked")
            Collection<Object> out = raw.isInterface() || raw == ArrayList.class ? new ArrayList<>()
                    : (Collection<Object>) raw.getDeclaredConstructor().newInstance();
            for (Object item : (List<?>) value) out.add(convert(item, typeArgument(type, 0), field));
            return out;
        }
        if (value instanceof Map) return toBean(castMap(value), raw);
        if (raw.isInstance(value)) return value;
        throw mismatch(value, raw, field);
    }

    private static double number(Object value, double min, double max, Class<?> raw, String field) {
        if (!(value instanceof Number)) throw mismatch(value, raw, field);
        double d = ((Number) value).doubleValue();
        if (d < min || d > max) throw new RuntimeException("Numeric value out of range for " + raw.getName() + " (found in field '" + field + "')");
        return d;
    }

    private static RuntimeException mismatch(Object value, Class<?> raw, String field) {
        return new RuntimeException("Could not deserialize object. Failed to convert value of type "
                + value.getClass().getName() + " to " + raw.getSimpleName() + " (found in field '" + field + "')");
    }

    private static Class<?> raw(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return raw(((ParameterizedType) type).getRawType());
        if (type instanceof WildcardType) return raw(((WildcardType) type).getUpperBounds()[0]);
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof WildcardType) return typeArgument(((WildcardType) type).getUpperBounds()[0], index);
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) return args[index];
        }
        return Object.class;
    }

    /** Instance fields (not static, transient or synthetic); with inherited ones too when asked. */
    private static List<Field> fields(Class<?> type, boolean inherited) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = inherited ? c.getSuperclass() : null) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
                field.setAccessible(true);
                out.add(field);
            }
        }
        return out;
    }

    /** The stored name of a field: its @PropertyName value when it carries one, else its own name. */
    private static String name(Field field) {
        for (Annotation a : field.getAnnotations()) {
            if (a.annotationType().getName().equals("com.google.firebase.firestore.PropertyName")) {
                try {
                    return (String) a.annotationType().getMethod("value").invoke(a);
                } catch (ReflectiveOperationException ignored) {
                    break;
                }
            }
        }
        return field.getName();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }
}
