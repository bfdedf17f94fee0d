/*
 * Checks the boards page. lv_1 is the grouped board list inside a pull-to-refresh view, lv_2 is
 * the letter index beside it, and boards.rc is the strip of boards the signed-in user follows.
 * open() waits for the letter adapter, which appears once the board answer is in. letters() joins
 * the index rows' texts, so "ABD" means three groups. One test checks the three type tabs and a
 * tap on a board, one the strip, and one the index scrolling past the header rows.
 */
package fragment;

import activity.CardActivity;
import activity.CollectPlateActivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Fragment_ForumChild2Test extends AppTest {
    Fragment_ForumChild2 boards;
    ListView lv_1, lv_2;

    private void open() {
        boards = Fragment_ForumTest.child(Fragment_ForumTest.openForum(), Fragment_ForumChild2.class);
        lv_1 = ((PullToRefreshListView) boards.getView().findViewById(R.id.lv_1)).getRefreshableView();
        lv_2 = (ListView) boards.getView().findViewById(R.id.lv_2);
        // The letter adapter is set only after the answer, so it marks that the page has loaded.
        waitFor(() -> lv_2.getAdapter() != null);
    }

    private String letters() {
        StringBuilder s = new StringBuilder();
        ListAdapter a = lv_2.getAdapter();
        // Each index row is a TextView; inside waitFor, a cast or index error only counts as not
        // yet met.
        for (int i = 0; i < a.getCount(); i++) s.append(((TextView) a.getView(i, null, lv_2)).getText());
        return s.toString();
    }

    @Test
    public void boardsByLetterInThreeTypesOpenTheBoard() {
        open();
        assertEquals("ABD", letters());
        // The type tabs reload the page with other boards, and so with other letters.
        boards.getView().findViewById(R.id.tv_2).performClick();
        waitFor(() -> letters().equals("BCS"));
        boards.getView().findViewById(R.id.tv_3).performClick();
        waitFor(() -> letters().equals("GYZ"));
        // the group rows follow the PTR loading row (the strip's header is gone: nobody is signed in)
        assertEquals(1, lv_1.getHeaderViewsCount());
        // With one header row, adapter position 2 is the second group.
        View group = lv_1.getAdapter().getView(2, null, lv_1);
        ListView lv_child = (ListView) group.findViewById(R.id.lv_child);
        // The first board of that group opens its page, given the board's id and name.
        lv_child.performItemClick(null, 0, 0);
        Intent next = shadowOf(boards.getActivity()).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("id"));
        assertEquals("用车养车", next.getStringExtra("name"));
    }

    @Test
    public void stripOfMyBoardsOpensThemAndAll() {
        // Signed in, the strip of followed boards becomes a second header of lv_1.
        loginAs("13800000001");
        open();
        RecyclerView.Adapter strip = boards.rc.getAdapter();
        assertEquals(2, strip.getItemCount());
        // Creating and binding a holder directly gives a clickable strip item without laying out
        // the RecyclerView.
        RecyclerView.ViewHolder first = strip.createViewHolder(boards.rc, 0);
        strip.bindViewHolder(first, 0);
        first.itemView.performClick();
        Intent next = shadowOf(boards.getActivity()).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("id"));
        assertEquals("自驾游", next.getStringExtra("name"));
        // tv_all opens the full list of collected boards.
        boards.tv_all.performClick();
        assertEquals(CollectPlateActivity.class.getName(), nextScreen(boards.getActivity()));
    }

    @Test
    public void letterIndexScrollsToItsGroupPastTheHeaders() {
        loginAs("13800000001");
        open();
        assertEquals(2, lv_1.getHeaderViewsCount());
        lv_2.performItemClick(null, 1, 1);
        // letter B is group 1, shown below the PTR loading row and the strip of my boards
        assertEquals(3, lv_1.getSelectedItemPosition());
    }
}
