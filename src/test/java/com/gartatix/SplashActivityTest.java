/*
 * Drives SplashActivity through its first-start consent dialog and the policy pages linked from
 * it. The first run shows a CommonDialog whose message carries two clickable policy links and one
 * bold span. Agreeing stores the ifAgreePrivacy flag in the activity's private preferences,
 * finishes the splash and starts MainActivity, and a later start then skips the dialog.
 * Disagreeing finishes without starting anything or storing the flag, and each link starts
 * PrivacyWebViewActivity with a url extra that the page loads into its WebView.
 */
package com.gartatix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consent splash and the policy pages it links to. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static CharSequence text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText();
    }

    private static Spanned message(Dialog dialog) {
        return (Spanned) text(dialog, R.id.message);
    }

    /**
     * Takes the next started activity off the shadow's queue, so a second call sees the one after
     * it; null means nothing was started.
     */
    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsConsent_agreeStoresItAndOpensMain_laterStartSkipsDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertTrue(dialog.isShowing());
        assertEquals("服务协议和隐私协议", text(dialog, R.id.title).toString());
        assertEquals("同意并继续", text(dialog, R.id.yes).toString());
        assertEquals("不同意", text(dialog, R.id.no).toString());
        Spanned message = message(dialog);
        assertTrue(message.toString().startsWith("感谢您使用一起丸陪练APP!"));
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Links are compared in the order getSpans returns them: the first must span exactly the
        // first bracketed title and the second the second, so any extra character inside a span
        // breaks the match.
        assertEquals("《服务协议》", message.subSequence(message.getSpanStart(links[0]), message.getSpanEnd(links[0])).toString());
        assertEquals("《隐私协议》", message.subSequence(message.getSpanStart(links[1]), message.getSpanEnd(links[1])).toString());
        StyleSpan[] bold = message.getSpans(0, message.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        String boldText = message.subSequence(message.getSpanStart(bold[0]), message.getSpanEnd(bold[0])).toString();
        // Only the start and end of the bold span are pinned, so the wording between them can
        // change without failing; the span text doubles as the failure message.
        assertTrue(boldText, boldText.startsWith("唯一设备识别码") && boldText.endsWith("IP地址"));

        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(splash));
        // getPreferences reads SplashActivity's own preference file, so the consent flag has to be
        // written there to be seen.
        assertTrue(splash.getPreferences(Context.MODE_PRIVATE).getBoolean("ifAgreePrivacy", false));

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest dialog is still the first one, which shows that the second start opened no
        // new dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(again));
    }

    @Test
    public void disagreeFinishesWithoutStoringConsent() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(splash.isFinishing());
        assertNull(startedClass(splash));
        assertFalse(splash.getPreferences(Context.MODE_PRIVATE).getBoolean("ifAgreePrivacy", false));
    }

    /** Opens the page the intent names and checks that its WebView loads the url; back closes it. */
    private static void assertShowsPage(Class<? extends WebViewActivity> page, Intent intent) {
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(intent.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertFalse(activity.isFinishing());
        // Clicking every ImageButton child of the toolbar triggers its navigation button, and the
        // page must finish in response.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyLinksOpenTheirPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView messageView = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        Spanned message = (Spanned) messageView.getText();
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        String[] urls = new String[2];
        for (int i = 0; i < 2; i++) {
            // Calling onClick directly skips text-layout hit testing; each click's intent is taken
            // off the queue before the next click, so the indices line up.
            links[i].onClick(messageView);
            Intent opened = shadowOf(splash).getNextStartedActivity();
            assertEquals(PrivacyWebViewActivity.class.getName(), opened.getComponent().getClassName());
            urls[i] = opened.getStringExtra("url");
            assertShowsPage(PrivacyWebViewActivity.class, opened);
        }
        assertTrue(urls[0].endsWith("userAgreement/index"));
        assertTrue(urls[1].endsWith("userPrivacy/index"));
        // The base WebViewActivity is checked as well, with an arbitrary url, so it must load and
        // close the same way as its privacy subclass.
        assertShowsPage(WebViewActivity.class, new Intent().putExtra("url", "https://app.example/message"));
    }
}
