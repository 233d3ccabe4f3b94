/*
 * Changes only the layout; that layout must still hold the toolbar and webView ids that the base
 * onCreate looks up.
 */
package com.gartatix;

/**
 * The policy pages linked from the consent dialog: a WebViewActivity on its own layout.
 */
public class PrivacyWebViewActivity extends WebViewActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_web_view;
    }
}
