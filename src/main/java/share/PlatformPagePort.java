/*
 * Portrait share page: it asks for portrait orientation before the parent's setup runs, and it
 * lists platforms through the portrait adapter.
 */
package share;

import java.util.ArrayList;

/**
 * 竖版分享页面
 */
public class PlatformPagePort extends PlatformPage {

    public PlatformPagePort(OnekeyShareThemeImpl impl) {
        super(impl);
    }

    public void onCreate() {
        requestPortraitOrientation();
        super.onCreate();
    }

    @Override
    protected PlatformPageAdapter newAdapter(ArrayList<Object> list) {
        return new PlatformPageAdapterPort(this, list);
    }

}
