/*
 * Stand-in for Expo's ReactActivityDelegateWrapper (expo.modules.ReactActivityDelegateWrapper): it
 * wraps the app's delegate so Expo module packages can join the activity's lifecycle. This app
 * links none, so each call goes straight to the wrapped delegate.
 */
package expo.modules;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

/**
 * onPause and other calls not overridden here skip the wrapped delegate, unlike Expo's wrapper,
 * which forwards them.
 */
public class ReactActivityDelegateWrapper extends ReactActivityDelegate {
    private final ReactActivityDelegate delegate;

    public ReactActivityDelegateWrapper(ReactActivity activity, boolean isNewArchitectureEnabled, ReactActivityDelegate delegate) {
        super(activity, null);
        this.delegate = delegate;
    }

    @Override
    public String getMainComponentName() {
        return delegate.getMainComponentName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        delegate.onResume();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }
}
