/*
 * Resolves the launcher activity from the package manager's launch intent, loads its class by
 * name, then builds and sets it up with that same intent. It then branches on whether a dialog is
 * showing. With none, it prints the activity that was started next; otherwise it prints the
 * dialog's title, message, each clickable link and both button labels.
 */
package com.gartatix;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here. Robolectric makes the Application that the
 * manifest names (and runs its onCreate); this then starts the manifest's launcher activity as a
 * device's launcher does, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and in that case the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible, so a
        // dialog shown in any of those steps is already up here.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        System.out.println("Launcher activity: " + launcher.getName());

        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            // Returns the earliest intent not yet consumed, or null when the activity started
            // nothing.
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("No dialog; opened: " + (next == null ? "nothing" : next.getComponent().getClassName()));
            return;
        }
        TextView message = dialog.findViewById(R.id.message);
        System.out.println("Dialog title: " + ((TextView) dialog.findViewById(R.id.title)).getText());
        System.out.println("Dialog message:\n" + message.getText());
        // The cast requires the message text to be Spanned; getSpans over 0 to its length collects
        // every ClickableSpan, and each link is printed as the exact text range it covers.
        Spanned text = (Spanned) message.getText();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            System.out.println("Link: " + text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)));
        }
        System.out.println("Buttons: [" + ((TextView) dialog.findViewById(R.id.no)).getText() + "] ["
                + ((TextView) dialog.findViewById(R.id.yes)).getText() + "]");
    }
}
