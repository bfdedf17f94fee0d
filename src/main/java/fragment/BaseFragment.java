/*
 * Subclasses refill keys and values before each request, adding in the same order, so entries pair
 * by index.
 */
package fragment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Base of the app's fragments: the request `keys`/`values` handed to MyHttpUtils.
 */
public class BaseFragment extends Fragment {
    ArrayList<String> keys = new ArrayList<String>();
    ArrayList<String> values = new ArrayList<String>();
}
