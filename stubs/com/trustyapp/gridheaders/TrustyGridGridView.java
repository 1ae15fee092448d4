// Stand-in for the grid-with-section-headers library (com.trustyapp.gridheaders): shows the items
// of a TrustyGridSimpleAdapter in rows of NUM_COLUMNS cells, each group of items with the same
// header id under its full-width header. Item clicks reach the OnItemClickListener with the
// item's position in the adapter (headers are not counted).
package com.trustyapp.gridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class TrustyGridGridView extends ListView {

    /**
     * The column count is fixed here; no column count from layout attributes or from code is read.
     */
    private static final int NUM_COLUMNS = 4;

    public TrustyGridGridView(Context context) {
        super(context);
        init();
    }

    public TrustyGridGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrustyGridGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDivider(null);
        setDividerHeight(0);
    }

    /**
     * A TrustyGridSimpleAdapter is wrapped, so getAdapter returns the row adapter rather than the
     * one passed in; any other adapter is shown as plain list rows with no grid or headers.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof TrustyGridSimpleAdapter) {
            adapter = new HeaderRowsAdapter((TrustyGridSimpleAdapter) adapter);
        }
        super.setAdapter(adapter);
    }

    private void onCellClick(View cell, int position, ListAdapter items) {
        OnItemClickListener listener = getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(this, cell, position, items.getItemId(position));
        }
    }

    /** One list row: a header (count 0) or up to NUM_COLUMNS items from start. */
    private static final class Row {
        final int start;
        final int count;

        Row(int start, int count) {
            this.start = start;
            this.count = count;
        }
    }

    private final class HeaderRowsAdapter extends BaseAdapter {

        private final TrustyGridSimpleAdapter items;
        private final List<Row> rows = new ArrayList<>();

        HeaderRowsAdapter(TrustyGridSimpleAdapter items) {
            this.items = items;
            buildRows();
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    buildRows();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    buildRows();
                    notifyDataSetInvalidated();
                }
            });
        }

        private void buildRows() {
            rows.clear();
            int total = items.getCount();
            int position = 0;
            while (position < total) {
                long headerId = items.getHeaderId(position);
                int end = position + 1;
                while (end < total && items.getHeaderId(end) == headerId) {
                    end++;
                }
                rows.add(new Row(position, 0));
                for (int start = position; start < end; start += NUM_COLUMNS) {
                    rows.add(new Row(start, Math.min(NUM_COLUMNS, end - start)));
                }
                position = end;
            }
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int row) {
            return rows.get(row);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int row) {
            return rows.get(row).count == 0 ? 0 : 1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Every row is disabled, so the list's own item click, selection and long click never
         * fire; item clicks come only from the listeners set on each cell, with positions in the
         * wrapped adapter.
         */
        @Override
        public boolean isEnabled(int row) {
            return false;
        }

        @Override
        public View getView(int rowIndex, View convertView, ViewGroup parent) {
            Row row = rows.get(rowIndex);
            if (row.count == 0) {
                return items.getHeaderView(row.start, convertView, parent);
            }
            LinearLayout rowView;
            List<View> oldCells = new ArrayList<>();
            if (convertView instanceof LinearLayout) {
                rowView = (LinearLayout) convertView;
                for (int i = 0; i < rowView.getChildCount(); i++) {
                    oldCells.add(rowView.getChildAt(i));
                }
                rowView.removeAllViews();
            } else {
                rowView = new LinearLayout(parent.getContext());
                rowView.setOrientation(LinearLayout.HORIZONTAL);
            }
            boolean reuse = items.getViewTypeCount() == 1;
            for (int i = 0; i < NUM_COLUMNS; i++) {
                View cell;
                if (i < row.count) {
                    final int position = row.start + i;
                    View old = reuse && i < oldCells.size() && !(oldCells.get(i) instanceof EmptyCell)
                            ? oldCells.get(i) : null;
                    cell = items.getView(position, old, rowView);
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCellClick(v, position, items);
                        }
                    });
                } else {
                    cell = new EmptyCell(parent.getContext());
                }
                rowView.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            return rowView;
        }
    }

    /** Fills the rest of a group's last row. */
    private static final class EmptyCell extends View {
        EmptyCell(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }
    }
}
