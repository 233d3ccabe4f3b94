/*
 * Opens a single web page: onCreate inflates whatever layout getLayoutId returns, wires the
 * toolbar's navigation button to finish, then loads the intent's url into the WebView.
 */
package com.gartatix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toolbar;

/**
 * Shows the page named by the "url" extra in the layout's WebView, under a toolbar whose back
 * button closes the page.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling the overridable getLayoutId here lets a subclass swap the layout, but that
        // layout must contain R.id.toolbar and R.id.webView, or the lookups below return null and
        // the calls on them throw.
        setContentView(getLayoutId());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webView);
        // Links inside the page open in this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("url");
        // With no url extra the page stays blank instead of failing.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    protected int getLayoutId() {
        return R.layout.web_view;
    }
}
