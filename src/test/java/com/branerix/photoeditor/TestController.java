package com.branerix.photoeditor;

import androidx.core.content.FileProvider;

import com.parse.Parse;

import org.robolectric.util.ReflectionHelpers;

/**
 * The application for tests (robolectric.properties): Robolectric creates the application anew for each test in one
 * process, while Parse keeps its set-up in statics and refuses a second one, so the last test's Parse set-up is
 * dropped first, as a new process would start without it. FileProvider keeps its roots in statics too, read from the
 * last test's storage folders, so they are dropped as well.
 */
public class TestController extends Controller {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(Parse.class, "eventuallyQueue", null);
        Object corePlugins = ReflectionHelpers.callStaticMethod(classNamed("com.parse.ParseCorePlugins"), "getInstance");
        ReflectionHelpers.callInstanceMethod(corePlugins, "reset");
        ReflectionHelpers.callStaticMethod(classNamed("com.parse.ParsePlugins"), "reset");
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        super.onCreate();
    }

    private static Class<?> classNamed(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
