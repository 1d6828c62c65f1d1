// Stand-in for React Native's ReactActivityDelegate (the React Native runtime is a host program, not rebuilt here):
// shows an empty root view where the JS app would render, and makes the activity the bridge's current activity.
package com.facebook.react;

import android.app.Activity;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

public class ReactActivityDelegate {
    private final Activity activity;
    private final @Nullable String mainComponentName;

    public ReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public @Nullable String getMainComponentName() {
        return mainComponentName;
    }

    protected void onCreate() {
        FrameLayout rootView = new FrameLayout(activity);
        rootView.setTag(mainComponentName);
        activity.setContentView(rootView);
    }

    protected void onResume() {
        if (activity.getApplication() instanceof ReactApplication) {
            ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactContext().setCurrentActivity(activity);
        }
    }
}
