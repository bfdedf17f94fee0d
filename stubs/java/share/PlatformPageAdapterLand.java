// Stand-in for the one-key share page's landscape adapter (not served).
package share;

import java.util.ArrayList;

public class PlatformPageAdapterLand extends PlatformPageAdapter {
    public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> list) {
        super(page, list);
    }
}
