package org.norletra.activitis;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.network.common.config.ApiConfig;

/**
 * 服务协议: shows the agreement page of the app's server.
 */
public class ProtocolActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(ApiConfig.baseUrl + pagePath());
    }

    protected String pagePath() {
        return "wnbsq/page/protocol";
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
