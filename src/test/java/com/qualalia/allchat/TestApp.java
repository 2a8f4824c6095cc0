package com.qualalia.allchat;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.qualalia.allchat.utils.AppUpdateUtils;

import java.lang.reflect.Field;

/**
 * AppUpdateUtils keeps its manager and listener in statics, which outlive each test's application
 * under Robolectric: every test starts with a manager of its own choosing (null: the real one).
 */
public class TestApp {
    public static void useUpdateManager(AppUpdateManager manager) throws ReflectiveOperationException {
        set("appUpdateManager", manager);
        set("installStateUpdatedListener", null);
    }

    private static void set(String name, Object value) throws ReflectiveOperationException {
        Field field = AppUpdateUtils.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
