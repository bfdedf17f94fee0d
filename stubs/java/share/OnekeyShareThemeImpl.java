// Stand-in for the one-key share theme (not served): the activity a share page shows on and the platforms it offers.
package share;

import android.app.Activity;

import java.util.ArrayList;

public class OnekeyShareThemeImpl {
    final Activity activity;
    final ArrayList<Object> platforms;

    public OnekeyShareThemeImpl(Activity activity, ArrayList<Object> platforms) {
        this.activity = activity;
        this.platforms = platforms;
    }
}
