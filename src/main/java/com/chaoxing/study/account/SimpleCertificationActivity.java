/*
 * Creates a WebView in onCreate, makes it the whole content view and loads the intent's URL once;
 * nothing reloads it later.
 */
package com.chaoxing.study.account;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the certification page at the certificationUrl extra.
 */
public class SimpleCertificationActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("certificationUrl");
        // Without the extra the activity still opens, showing an empty view.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
