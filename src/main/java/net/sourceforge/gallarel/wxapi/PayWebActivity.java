package net.sourceforge.gallarel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.sourceforge.gallarel.js.PayJsBridge;

/**
 * Web page of the pay module (the lottery page). Its script reaches the app through PayJsBridge.
 * Extras: key_intent_url, key_intent_toolbar_title, key_intent_should_finish_when_onstop.
 */
public class PayWebActivity extends Activity {

  private WebView webView;
  /**
   * Set by the caller so that leaving for another screen (the VIP screen) closes the page.
   */
  private boolean finishWhenStop;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    String url = intent.getStringExtra("key_intent_url");
    setTitle(intent.getStringExtra("key_intent_toolbar_title"));
    finishWhenStop = intent.getBooleanExtra("key_intent_should_finish_when_onstop", false);

    webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.addJavascriptInterface(new PayJsBridge(), "PayJsBridge");
    webView.setWebViewClient(new WebViewClient());
    setContentView(webView);
    if (!TextUtils.isEmpty(url)) {
      webView.loadUrl(url);
    }
  }

  @Override public void onBackPressed() {
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onStop() {
    super.onStop();
    if (finishWhenStop) {
      finish();
    }
  }

  @Override protected void onDestroy() {
    webView.destroy();
    super.onDestroy();
  }
}
