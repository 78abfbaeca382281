/*
 * Saves and restores fields by reflection, walking from the object's class up through its
 * superclasses. saveInstanceState chooses a Bundle method from the annotation and from the runtime
 * type of each non-null value. restoreInstanceState reads each value back under the same key and
 * writes it into the field. Keys are built from the declaring class and the field name, so both
 * calls must see the same class hierarchy for the keys to match.
 */
package com.dalmeno.golf.function.statesave;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 保存和恢复标记了@InstanceState（按类型放进Bundle）或@InstanceStateGson（以JSON放进Bundle）的字段，
 * 包括父类中的字段。
 */
public class InstanceStateManager {

    private static final Gson gson = new Gson();

    @SuppressWarnings("unchecked")
    public static void saveInstanceState(Object target, Bundle outState) {
        // A null Bundle makes the call a no-op; restoreInstanceState does the same for a null
        // Bundle.
        if (outState == null) {
            return;
        }
        // Stops before Object, and getDeclaredFields includes private fields, so private fields in
        // superclasses are handled too.
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                boolean state = field.isAnnotationPresent(InstanceState.class);
                boolean stateGson = field.isAnnotationPresent(InstanceStateGson.class);
                if (!state && !stateGson) {
                    continue;
                }
                Object value = getValue(target, field);
                // Null values are not written. On restore their key is missing, so the field keeps
                // whatever value it already has and is not reset to null.
                if (value == null) {
                    continue;
                }
                String key = getKey(field);
                // When a field has both annotations, the JSON path wins because it is checked
                // first.
                if (stateGson) {
                    outState.putString(key, gson.toJson(value));
                } else if (value instanceof Parcelable) {
                    outState.putParcelable(key, (Parcelable) value);
                } else if (value instanceof ArrayList && isParcelableList((ArrayList<?>) value)) {
                    outState.putParcelableArrayList(key, (ArrayList<Parcelable>) value);
                } else if (value instanceof Serializable) {
                    outState.putSerializable(key, (Serializable) value);
                } else {
                    // Fails fast during saving, for example for a custom class that implements
                    // neither Parcelable nor Serializable.
                    throw new IllegalArgumentException(key + " can't be saved in a Bundle, use @InstanceStateGson");
                }
            }
        }
    }

    public static void restoreInstanceState(Object target, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                boolean state = field.isAnnotationPresent(InstanceState.class);
                boolean stateGson = field.isAnnotationPresent(InstanceStateGson.class);
                String key = getKey(field);
                // Unannotated fields and keys missing from the Bundle leave the field untouched.
                if ((!state && !stateGson) || !savedInstanceState.containsKey(key)) {
                    continue;
                }
                // Uses the generic field type so that, for example, a List<Foo> field is rebuilt
                // with Foo elements and not with Gson's default maps.
                Object value = stateGson ? gson.fromJson(savedInstanceState.getString(key), field.getGenericType())
                        : savedInstanceState.get(key);
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Object getValue(Object target, Field field) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String getKey(Field field) {
        // For a field count declared in class a.B, the key is "a.B.count", so fields with the same
        // name in a subclass and its superclass do not overwrite each other.
        return field.getDeclaringClass().getName() + "." + field.getName();
    }

    /**
     * Returns true for an empty list, because no element fails the check.
     */
    private static boolean isParcelableList(ArrayList<?> list) {
        for (Object item : list) {
            if (!(item instanceof Parcelable)) {
                return false;
            }
        }
        return true;
    }
}
