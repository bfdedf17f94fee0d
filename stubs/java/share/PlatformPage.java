// Stand-in for the one-key share platform page (not served): sets the orientation and builds the adapter over the platforms.
package share;

import android.content.pm.ActivityInfo;

import java.util.ArrayList;

public abstract class PlatformPage {
    protected final OnekeyShareThemeImpl impl;
    protected PlatformPageAdapter adapter;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    /**
     * Builds only the adapter, and no share page view is created or shown here.
     */
    public void onCreate() {
        adapter = newAdapter(new ArrayList<>(impl.platforms));
    }

    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> list);

    protected void requestLandscapeOrientation() {
        impl.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void requestPortraitOrientation() {
        impl.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
