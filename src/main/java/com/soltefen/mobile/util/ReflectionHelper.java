/*
 * Holds the class, method and field names used to reach platform internals by reflection, chosen
 * by SDK level when the class loads; it also reads private fields and tests instance types by
 * class name, through two lookup caches that last for the whole process.
 */
package com.soltefen.mobile.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class ReflectionHelper {

    public static String WINDOW_MANAGER_CLASS = "android.view.WindowManagerGlobal";
    public static String GET_INSTANCE_METHOD = "getInstance";

    private static String PHONE_WINDOW_CLASS = "com.android.internal.policy.impl.PhoneWindow";

    public static String DECOR_VIEW_CLASS = PHONE_WINDOW_CLASS + "$DecorView";
    public static String WINDOW_FIELD = "this$0";

    public static String POPUP_DECOR_VIEW_CLASS ="android.widget.PopupWindow$PopupDecorView";

    private static final boolean hasResourceClass;

    public static String STREAM_HANDLERS_FIELD = "streamHandlers";

    static {
        // Only API 16 uses the older window manager class and its getDefault accessor; every other
        // level keeps the defaults above.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            WINDOW_MANAGER_CLASS = "android.view.WindowManagerImpl";
            GET_INSTANCE_METHOD = "getDefault";
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            POPUP_DECOR_VIEW_CLASS ="android.widget.PopupWindow$PopupViewContainer";
        }

        // DECOR_VIEW_CLASS is rebuilt here because the initializer at its declaration already used
        // the old PHONE_WINDOW_CLASS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PHONE_WINDOW_CLASS = "com.android.internal.policy.PhoneWindow";
            DECOR_VIEW_CLASS = PHONE_WINDOW_CLASS + "$DecorView";
        }

        // Runs after the M block, so above M these values replace the ones just set there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            DECOR_VIEW_CLASS = "com.android.internal.policy.DecorView";
            WINDOW_FIELD = "mWindow";
            STREAM_HANDLERS_FIELD = "handlers";
        }

        // Checked once at class load; hasResourceClass() only returns this stored result.
        hasResourceClass = classExists("com.soltefen.mobile.R");

    }

    private static ReflectionHelper INSTANCE = new ReflectionHelper();

    private static Map<String, Field> fieldCache = new HashMap<>();
    private static Map<String, Class> classCache = new HashMap<>();
    private ReflectionHelper(){

    }

    public static Object readField(Object object, String className,
                                   String fieldName) {
        if (object == null) {
            return null;
        }
        // The cache key joins class and field name, e.g. "a.B" and "c" give "a.B_c".
        String fieldCacheName = className + "_" + fieldName;
        Object value = null;
        try {
            Field field = fieldCache.get(fieldCacheName);

            // Only successful lookups are cached, so a missing class or field is looked up again
            // on every call.
            if (field == null) {

                Class clazz = Class.forName(className);
                field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                fieldCache.put(fieldCacheName, field);
            }

            value = field.get(object);
            return value;
        } catch (Exception ex) {

        }
        // Any failure, including a missing class, a missing field or an object of the wrong type,
        // yields null.
        return value;
    }

    public static boolean hasResourceClass(){
        return hasResourceClass;
    }

    private static boolean classExists(String className) {
        try{
            Class.forName(className);
            return true;
        }catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstanceOf(String name, Object obj){
        if(TextUtils.isEmpty(name) || obj == null){
            return false;
        }

        try {
            // Only ClassNotFoundException is caught; a class that is found is cached under its
            // name.
            Class clazz = classCache.get(name);
            if(clazz == null) {
                clazz = Class.forName(name);
                classCache.put(name, clazz);
            }
            return clazz.isInstance(obj);
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static ReflectionHelper getInstance(){
        return INSTANCE;
    }
}
