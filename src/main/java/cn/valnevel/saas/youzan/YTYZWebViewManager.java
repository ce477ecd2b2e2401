/*
 * A React Native module that lets JavaScript drive the Youzan SDK. JavaScript can initialise it
 * with a client id, sync login tokens into it, open YouzanActivity with parameters, and log out.
 * When the SDK is not ready, openUrl emits a "requestYZLogin" event back to JavaScript instead of
 * opening anything. The module registers a local broadcast receiver on its own name in initialize
 * and removes it in onCatalystInstanceDestroy. notifyRequestYZLogin lets other code send that
 * broadcast without holding a reference to the module.
 */
package cn.valnevel.saas.youzan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

public class YTYZWebViewManager extends ReactContextBaseJavaModule {

    /**
     * This string is both the module name JavaScript sees and the local broadcast action that the
     * receiver listens for.
     */
    private static final String REACT_CLASS = "YTYZWebViewManager";
    /**
     * This is set only in initialize, so requestYZLogin depends on initialize having run first.
     */
    private DeviceEventManagerModule.RCTDeviceEventEmitter mDeviceEventEmitter;

    private BroadcastReceiver mBroadcastReceiver = new YTYZBroadcastReceiver(this);

    public YTYZWebViewManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    final void requestYZLogin() {
        // JavaScript subscribers get the event with an empty map as its payload.
        this.mDeviceEventEmitter.emit("requestYZLogin", Arguments.createMap());
    }

    static void notifyRequestYZLogin(Context context) {
        // A null context is ignored, so callers do not need to check whether one is available.
        if (context == null) return;
        Intent intent = new Intent(REACT_CLASS);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void initialize() {
        super.initialize();

        this.mDeviceEventEmitter = this.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        LocalBroadcastManager.getInstance(this.getReactApplicationContext()).registerReceiver(this.mBroadcastReceiver, new IntentFilter(REACT_CLASS));
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // The receiver is unregistered before teardown so that broadcasts stop reaching a module
        // whose React context is going away.
        LocalBroadcastManager.getInstance(this.getReactApplicationContext()).unregisterReceiver(this.mBroadcastReceiver);
        super.onCatalystInstanceDestroy();
    }

    @ReactMethod
    public void initConfig(ReadableMap config) {
        // 有赞初始化
        String clientId = null;
        if (config.hasKey("clientId")) {
            clientId = config.getString("clientId");
        }

        // Without a clientId the SDK is never initialised. The other methods then keep failing
        // their isReady checks, so openUrl only emits login requests.
        if (clientId != null) {
            YouzanSDK.init(this.getReactApplicationContext(), clientId, new YouZanSDKX5Adapter());
        }
    }

    @ReactMethod
    public void updateYZLoginInfo(ReadableMap tokenInfo) {
        // Token updates that arrive before the SDK is ready are dropped rather than queued.
        if (!YouzanSDK.isReady()) return;

        YouzanToken token = new YouzanToken();
        token.setAccessToken(tokenInfo.getString("accessToken"));
        token.setCookieKey(tokenInfo.getString("cookieKey"));
        token.setCookieValue(tokenInfo.getString("cookieValue"));

        YouzanSDK.sync(this.getReactApplicationContext(), token);

        // This local broadcast uses YouzanActivity's action name, so any open YouzanActivity's
        // finishReceiver is notified after the token sync.
        LocalBroadcastManager.getInstance(getReactApplicationContext()).sendBroadcast(new Intent(YouzanActivity.NAME));
    }

    @ReactMethod
    public void openUrl(ReadableMap params) {
        if (!YouzanSDK.isReady()) {
            this.requestYZLogin();
            return;
        }

        Activity activity = this.getCurrentActivity();
        // With no foreground activity, the request is dropped without notifying JavaScript.
        if (activity == null) return;
        Intent intent = new Intent(activity, YouzanActivity.class);
        // The JavaScript params become intent extras, and YouzanActivity passes them to its
        // fragment as arguments.
        Bundle bundle = Arguments.toBundle(params);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @ReactMethod
    public void logoutYZ() {
        if (!YouzanSDK.isReady()) return;
        YouzanSDK.userLogout(this.getReactApplicationContext());
    }
}
