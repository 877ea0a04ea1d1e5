/*
 * Opens a single web page in a full-screen WebView. start() packs the title and URL into the
 * intent, and onCreate() reads them back to fill the header text and load the page, while the back
 * control closes the screen.
 */
package com.chat.fozu.wehi.wother;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;

/**
 * Shows a web page (agreement, privacy policy, banner and payment pages) under its title.
 */
public class WhWebAct extends WehiBaseActv {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void start(String title, String url) {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WhWebAct.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wh_web);
        ((TextView) findViewById(R.id.hh)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        // Finishing returns to the screen below; the page's own history is not stepped back.
        findViewById(R.id.o4).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // Setting a WebViewClient keeps link taps inside this WebView instead of handing the URL
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
