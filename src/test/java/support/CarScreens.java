package support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the car screens' tests: the texts a list's adapter shows, a fragment on a bare host.
 */
public final class CarScreens {
    private CarScreens() {
    }

    /** The texts of every row the list's adapter gives (headers included), in order. */
    public static List<String> rows(AbsListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.addAll(AppTest.texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    public static <F extends Fragment> F host(F fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
