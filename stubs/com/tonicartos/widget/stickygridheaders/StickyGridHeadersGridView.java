// Stand-in for com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView (StickyGridHeaders): a
// GridView that, given a StickyGridHeadersSimpleAdapter, starts each group of items on a new row under a
// full-width header row; item clicks report the adapter's own positions. While headers are sticky the
// header of the group at the top stays drawn at the top edge.
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickyGridHeadersGridView extends GridView {
    private boolean mAreHeadersSticky = true;
    private int mNumColumns = 1;
    private Wrapper mWrapper;
    private OnItemClickListener mOnItemClickListener;
    private View mStickyHeader;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean areHeadersSticky() {
        return mAreHeadersSticky;
    }

    public void setAreHeadersSticky(boolean useStickyHeaders) {
        if (useStickyHeaders != mAreHeadersSticky) {
            mAreHeadersSticky = useStickyHeaders;
            invalidate();
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Any count below one, GridView.AUTO_FIT included, is taken as one column when rows are
        // padded and headers placed here; the library instead works out the column count from the
        // measured width in the auto-fit case.
        mNumColumns = Math.max(1, numColumns);
        if (mWrapper != null) {
            mWrapper.rebuild();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mWrapper != null) {
            mWrapper.detach();
            mWrapper = null;
        }
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            mWrapper = new Wrapper((StickyGridHeadersSimpleAdapter) adapter);
            super.setAdapter(mWrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int original = mWrapper != null ? mWrapper.originalPosition(position) : position;
                // Only item cells reach the listener; taps on header rows and filler cells are
                // dropped, whereas the library can hand header taps to a separate header click
                // listener.
                if (original >= 0) {
                    mOnItemClickListener.onItemClick(parent, view, original, id);
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mAreHeadersSticky || mWrapper == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int headerRow = mWrapper.headerRowFor(first);
        if (headerRow < 0) {
            return;
        }
        View firstChild = getChildAt(0);
        // The group's own header row is still fully in view: nothing to pin.
        if (first == headerRow && firstChild.getTop() >= getPaddingTop()) {
            return;
        }
        mStickyHeader = mWrapper.delegate.getHeaderView(mWrapper.entries.get(headerRow).position, mStickyHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mStickyHeader.layout(0, 0, width, mStickyHeader.getMeasuredHeight());
        // The next group's header pushes this one up as it arrives.
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            int position = first + i;
            if (position != headerRow && mWrapper.isHeader(position)) {
                int nextTop = getChildAt(i).getTop();
                if (nextTop < top + mStickyHeader.getMeasuredHeight()) {
                    top = nextTop - mStickyHeader.getMeasuredHeight();
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        mStickyHeader.draw(canvas);
        canvas.restore();
    }

    /** Full-width header cell: it takes the grid's width, so it covers its row's filler cells. */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = StickyGridHeadersGridView.this.getWidth() - StickyGridHeadersGridView.this.getPaddingLeft() - StickyGridHeadersGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    /** Empty, invisible cell that completes a row (the header cell sets its row's height). */
    private static class FillerCell extends View {
        FillerCell(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        }
    }

    private static final class Entry {
        static final int ITEM = 0;
        static final int HEADER = 1;
        static final int FILLER = 2;
        final int kind;
        /** The adapter position: the item's, or for a header the group's first item. */
        final int position;

        Entry(int kind, int position) {
            this.kind = kind;
            this.position = position;
        }
    }

    private final class Wrapper extends BaseAdapter {
        final StickyGridHeadersSimpleAdapter delegate;
        final List<Entry> entries = new ArrayList<>();
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }

            @Override
            public void onInvalidated() {
                entries.clear();
                notifyDataSetInvalidated();
            }
        };

        Wrapper(StickyGridHeadersSimpleAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(observer);
            build();
        }

        void detach() {
            delegate.unregisterDataSetObserver(observer);
        }

        void rebuild() {
            build();
            notifyDataSetChanged();
        }

        private void build() {
            entries.clear();
            int columns = mNumColumns;
            int count = delegate.getCount();
            int column = 0;
            for (int i = 0; i < count; i++) {
                boolean newGroup = i == 0 || delegate.getHeaderId(i) != delegate.getHeaderId(i - 1);
                if (newGroup) {
                    // Finish the previous group's last row, then a header row.
                    while (column != 0) {
                        entries.add(new Entry(Entry.FILLER, -1));
                        column = (column + 1) % columns;
                    }
                    entries.add(new Entry(Entry.HEADER, i));
                    for (int c = 1; c < columns; c++) {
                        entries.add(new Entry(Entry.FILLER, -1));
                    }
                }
                entries.add(new Entry(Entry.ITEM, i));
                column = (column + 1) % columns;
            }
        }

        int originalPosition(int position) {
            if (position < 0 || position >= entries.size()) {
                return -1;
            }
            Entry entry = entries.get(position);
            return entry.kind == Entry.ITEM ? entry.position : -1;
        }

        boolean isHeader(int position) {
            return position >= 0 && position < entries.size() && entries.get(position).kind == Entry.HEADER;
        }

        /** The header entry of the group shown at this position, or -1. */
        int headerRowFor(int position) {
            for (int i = Math.min(position, entries.size() - 1); i >= 0; i--) {
                if (entries.get(i).kind == Entry.HEADER) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            Entry entry = entries.get(position);
            return entry.kind == Entry.ITEM ? delegate.getItem(entry.position) : null;
        }

        @Override
        public long getItemId(int position) {
            Entry entry = entries.get(position);
            return entry.kind == Entry.ITEM ? delegate.getItemId(entry.position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            Entry entry = entries.get(position);
            return entry.kind == Entry.ITEM && delegate.isEnabled(entry.position);
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            Entry entry = entries.get(position);
            if (entry.kind == Entry.HEADER) {
                return delegate.getViewTypeCount();
            }
            if (entry.kind == Entry.FILLER) {
                return delegate.getViewTypeCount() + 1;
            }
            return delegate.getItemViewType(entry.position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Entry entry = entries.get(position);
            if (entry.kind == Entry.HEADER) {
                HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(parent.getContext());
                View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                View header = delegate.getHeaderView(entry.position, old, cell);
                if (header != old) {
                    cell.removeAllViews();
                    cell.addView(header);
                }
                return cell;
            }
            if (entry.kind == Entry.FILLER) {
                return convertView instanceof FillerCell ? convertView : new FillerCell(parent.getContext());
            }
            return delegate.getView(entry.position, convertView, parent);
        }
    }
}
