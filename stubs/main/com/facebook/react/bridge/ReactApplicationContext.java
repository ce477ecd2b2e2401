/* Stand-in for React Native's bridge (not served here): only the members this app calls. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bridge's context. Calls into JavaScript modules have no JavaScript here: each is recorded
 * in jsCalls as "Module.method [args]".
 */
public class ReactApplicationContext extends ContextWrapper {
    public final List<String> jsCalls = new ArrayList<>();
    private Activity currentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> module) {
        return (T) Proxy.newProxyInstance(module.getClassLoader(), new Class<?>[]{module}, (proxy, method, args) -> {
            jsCalls.add(module.getSimpleName() + "." + method.getName() + " " + Arrays.toString(args));
            return null;
        });
    }

    /** The host calls this when one of its activities comes to the front. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
