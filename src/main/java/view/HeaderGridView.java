/*
 * Wraps the caller's adapter in one that puts the header frame at position 0 and invisible fillers
 * in the rest of the first row. Later positions map back by subtracting the number of header
 * cells. header and frame are read on each adapter call rather than captured when setAdapter runs.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * A pull-to-refresh grid with a full-width header above its cells. The header fills the first
 * row, so the adapter's items start at position numColumns. The header stays in one frame, typed
 * as a header so that the grid never recycles it: the grid asks for position 0 on every measure,
 * and a new frame per call would take the header away from the one on screen.
 */
public class HeaderGridView extends PullToRefreshGridView {
    /**
     * The caller's view; its presence decides the header-cell count, and its measured height sets
     * the fillers' height.
     */
    private View header;
    /**
     * The one wrapper returned for position 0 every time; it holds the header.
     */
    private FrameLayout frame;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        header = view;
        final GridView grid = getRefreshableView();
        frame = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Forces the full inner width of the grid, not one column's width, so the header
                // spans the row. A 1080 px grid with 24 px padding on each side gives 1032.
                int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        frame.addView(view);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        final GridView grid = getRefreshableView();
        super.setAdapter(new BaseAdapter() {
            int headCells() {
                // A whole row of header cells keeps the real items starting in the first column of
                // the next row. max(1, …) keeps at least one header cell even if the grid reports
                // fewer than one column.
                return header == null ? 0 : Math.max(1, grid.getNumColumns());
            }

            @Override
            public int getCount() {
                // With 3 columns and 10 items, the count is 13, and item 0 sits at position 3.
                return headCells() + adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return position < headCells() ? null : adapter.getItem(position - headCells());
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public boolean isEnabled(int position) {
                // Header cells can never be clicked or selected. Item cells take their enabled
                // state from the wrapped adapter at the shifted position.
                return position >= headCells() && adapter.isEnabled(position - headCells());
            }

            @Override
            public int getViewTypeCount() {
                // Adds one type for fillers, numbered right after the wrapped adapter's types:
                // with 2 wrapped types, fillers use type 2.
                return adapter.getViewTypeCount() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                if (position < headCells()) {
                    // Position 0 is typed as header or footer, which AbsListView does not recycle,
                    // so the same frame stays put. Fillers get their own type, so a filler is
                    // never passed to the wrapped adapter as a convertView.
                    return position == 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getViewTypeCount();
                }
                return adapter.getItemViewType(position - headCells());
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (position >= headCells()) {
                    return adapter.getView(position - headCells(), convertView, parent);
                }
                if (position > 0) {
                    // The rest of the header row: empty cells as tall as the header.
                    View filler = new View(getContext()) {
                        @Override
                        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                            // Each filler copies the header's most recent measured height, so the
                            // cells of the first row line up with the header.
                            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                        }
                    };
                    // INVISIBLE still takes up its space, unlike GONE, so the row keeps its
                    // columns.
                    filler.setVisibility(INVISIBLE);
                    return filler;
                }
                return frame;
            }
        });
    }
}
