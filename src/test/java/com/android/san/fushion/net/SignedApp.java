package com.android.san.fushion.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.android.media.handler.Effect;
import com.android.san.fushion.AppConfig;
import com.network.common.config.ApiConfig;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests of the network layer without the app's start: the package signed as on a device,
 * and what AppApplication.onCreate sets up before its first request.
 */
public final class SignedApp {

    private SignedApp() {
    }

    public static Context configure() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("0102030405")};
        AppConfig config = AppConfig.getInstance();
        config.setContext(app);
        config.setKeys(ApiConfig.allowedHosts);
        config.setCodes(ApiConfig.certificateRawIds);
        config.setListener(Effect::SignArgs);
        ConfigInfo.getInstance().setInfo(ApiConfig.secureServerUrl(), ApiConfig.voiceChangeServerUrl(), ApiConfig.serverUrl());
        return app;
    }
}
