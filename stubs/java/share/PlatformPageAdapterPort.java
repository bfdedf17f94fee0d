// Stand-in for the one-key share page's portrait adapter (not served).
package share;

import java.util.ArrayList;

public class PlatformPageAdapterPort extends PlatformPageAdapter {
    public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> list) {
        super(page, list);
    }
}
