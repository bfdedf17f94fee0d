/*
 * Landscape share page: it asks for landscape orientation before the parent's setup runs, and it
 * lists platforms through the landscape adapter.
 */
package share;

import java.util.ArrayList;

/**
 * 横版分享页面
 */
public class PlatformPageLand extends PlatformPage {

    public PlatformPageLand(OnekeyShareThemeImpl impl) {
        super(impl);
    }

    public void onCreate() {
        requestLandscapeOrientation();
        super.onCreate();
    }

    @Override
    protected PlatformPageAdapter newAdapter(ArrayList<Object> list) {
        return new PlatformPageAdapterLand(this, list);
    }

}
