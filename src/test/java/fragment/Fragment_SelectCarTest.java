/*
 * Checks the car-picking page. lv_1 is the grouped brand list, with the hot-brand grid head1 among
 * its header rows, and lv_2 is its letter column; hosting and row reading come from
 * support.CarScreens. open() waits for lv_1's adapter, which is set once the brands answer
 * arrives. click() taps a shortcut wherever it sits. openLong() seeds extra brands and shows the
 * letter column, so letterAtTop can tap a letter and report which group lands on top.
 */
package fragment;

import activity.CarsActivity;
import activity.CityNameActivity1;
import activity.SelectCarActivity;
import activity.TitleCarListActivity1;
import activity.TitleCarListActivity2;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import bean.SelectCarBean;

import com.google.gson.JsonObject;

import org.junit.Test;

import support.AppTest;

import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.CarScreens.host;
import static support.CarScreens.rows;

public class Fragment_SelectCarTest extends AppTest {

    private Fragment_SelectCar open() {
        final Fragment_SelectCar f = host(new Fragment_SelectCar());
        final ListView lv_1 = (ListView) f.getView().findViewById(R.id.lv_1);
        waitFor(() -> lv_1.getAdapter() != null);
        return f;
    }

    private Intent click(Fragment_SelectCar f, int id) {
        View v = f.getView().findViewById(id);
        // A shortcut not found in the fragment's view is looked up in the view lv_1's adapter
        // builds for position 1, the second header row.
        if (v == null) {
            v = ((ListView) f.getView().findViewById(R.id.lv_1)).getAdapter().getView(1, null, null).findViewById(id);
        }
        v.performClick();
        return shadowOf(f.getActivity()).getNextStartedActivity();
    }

    @Test
    public void hotBrandsAndLettersOpenTheBrand() {
        Fragment_SelectCar f = open();
        ListView lv_1 = (ListView) f.getView().findViewById(R.id.lv_1);
        // Two headers come before the groups, so the groups start at position 2.
        assertEquals(2, lv_1.getHeaderViewsCount());
        GridView gv = (GridView) f.head1.findViewById(R.id.gv);
        assertEquals("[奥迪, 宝马, 比亚迪, 大众, 丰田]", rows(gv).toString());
        // The fourth hot brand opens its car list, given the brand's id and name.
        gv.performItemClick(null, 3, 3);
        Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(CarsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("id"));
        assertEquals("大众", next.getStringExtra("name"));
        // Group B (row 3 after the two headers), its third brand.
        View groupB = lv_1.getAdapter().getView(3, null, lv_1);
        ListView child = (ListView) groupB.findViewById(R.id.lv_child);
        assertEquals("B", texts(groupB).get(0));
        assertEquals("[宝马, 比亚迪, 本田]", rows(child).toString());
        // The third brand of group B.
        child.performItemClick(null, 2, 2);
        next = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals("4", next.getStringExtra("id"));
        assertEquals("本田", next.getStringExtra("name"));
    }

    @Test
    public void shortcutsOpenTheirLists() {
        Fragment_SelectCar f = open();
        Intent next = click(f, R.id.tv_price4);
        assertEquals(TitleCarListActivity1.class.getName(), next.getComponent().getClassName());
        // The price shortcut sets car_p and leaves car_t empty; the model shortcut below does the
        // reverse.
        assertEquals("4", next.getStringExtra("car_p"));
        assertEquals("", next.getStringExtra("car_t"));
        next = click(f, R.id.tv_model2);
        assertEquals("", next.getStringExtra("car_p"));
        assertEquals("3", next.getStringExtra("car_t"));
        next = click(f, R.id.tv_hot);
        assertEquals(TitleCarListActivity2.class.getName(), next.getComponent().getClassName());
        // The hot and new lists share one screen and differ only by type "0" and "1".
        assertEquals("0", next.getStringExtra("type"));
        assertEquals("1", click(f, R.id.tv_new).getStringExtra("type"));
        assertEquals(SelectCarActivity.class.getName(), click(f, R.id.ll_more).getComponent().getClassName());
        assertEquals(CityNameActivity1.class.getName(), click(f, R.id.ll_quyu).getComponent().getClassName());
    }

    /** Twelve more brands under J, so that the list scrolls to any group. */
    private ListView[] openLong() {
        // Brand 7 copied twelve times, with ids 100 to 111.
        copyRow("brands", 7, 12);
        Fragment_SelectCar f = open();
        // The button makes the letter column visible.
        f.getView().findViewById(R.id.button).performClick();
        return new ListView[]{(ListView) f.getView().findViewById(R.id.lv_1), (ListView) f.getView().findViewById(R.id.lv_2)};
    }

    private static String letterAtTop(ListView[] lv, int letter) {
        lv[1].performItemClick(null, letter, letter);
        // The idle lets the list's scroll run before its top row is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast holds only if a group row, and not a header, is the first visible row.
        return ((SelectCarBean.LetterBean) lv[0].getItemAtPosition(lv[0].getFirstVisiblePosition())).getLetter_name();
    }

    /** Mended: the letter column counts lv_1's header rows. */
    @Test
    public void letterScrollsToItsGroup() {
        ListView[] lv = openLong();
        assertEquals(View.VISIBLE, lv[1].getVisibility());
        // Five letters, J last because of the copies.
        assertEquals("[A, B, D, F, J]", rows(lv[1]).toString());
        assertEquals("D", letterAtTop(lv, 2));
        // Tapping back to A checks that the list also scrolls upward.
        assertEquals("A", letterAtTop(lv, 0));
    }

    @Test
    public void noHotBrandsDropsTheGridHeader() {
        for (JsonObject b : server.db().table("brands")) {
            // With no brand marked hot, the grid header is left out.
            b.addProperty("hot", 0);
        }
        ListView[] lv = openLong();
        assertEquals(1, lv[0].getHeaderViewsCount());
        // With one header left, letter index 1 must still land on group B.
        assertEquals("B", letterAtTop(lv, 1));
    }
}
