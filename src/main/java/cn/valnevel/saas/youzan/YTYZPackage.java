/*
 * Gives the React Native host the one native module it needs: the shop web view bridge. The host
 * calls both factory methods when it starts up.
 */
package cn.valnevel.saas.youzan;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers YTYZWebViewManager with the React Native host.
 */
public class YTYZPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is made for each React context the host passes in, so each bridge gets its
        // own instance.
        return Collections.singletonList(new YTYZWebViewManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The bridge adds no native UI components. It only exposes module methods.
        return Collections.emptyList();
    }
}
