/*
 * Stand-in for com.tjerkw.slideexpandable.library, an app-modified list library that no registry
 * serves. This adapter wraps the app's list adapter: a tap on a row's toggle view opens that row's
 * expandable part, closing any other (rows close through the list's collapse()), and is reported to
 * the row click listener; a long press is reported to the row long-click listener. Rows the wrapped
 * adapter reports disabled ignore taps.
 */
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

public abstract class AbstractSlideExpandableListAdapter implements WrapperListAdapter {

    /**
     * Told of a tap on a row's toggle view, after the row has opened.
     */
    public interface OnMoreButtonClickListener {
        void onClick(View itemView, int position);
    }

    /**
     * Told of a long press on a row's toggle view; returning true consumes the press.
     */
    public interface OnMoreButtonLongClickListener {
        boolean onLongClick(View itemView, int position);
    }

    private final ListAdapter wrapped;
    private int expandedPosition = -1;
    private boolean expandEnabled = true;
    private OnMoreButtonClickListener clickListener = null;
    private OnMoreButtonLongClickListener longClickListener = null;

    public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * The view whose tap opens or closes the row, or null when the row has none.
     */
    protected abstract View getExpandToggleButton(View row);

    /**
     * The part of the row that opens, or null when the row has none.
     */
    protected abstract View getExpandableView(View row);

    /**
     * Called for every row handed to the list, after the toggle has been hooked.
     */
    protected void onRowBound(View row, int position) {
    }

    final void setExpandEnabled(boolean enabled) {
        expandEnabled = enabled;
    }

    final void setClickListener(OnMoreButtonClickListener listener) {
        clickListener = listener;
    }

    final void setLongClickListener(OnMoreButtonLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Opens the row at the position (closing any other), or closes all rows for -1. Rows on
     * screen change at once; rows bound later read the state in getView.
     */
    final void setExpandedPosition(int position, ViewGroup list) {
        expandedPosition = position;
        if (list instanceof AdapterView) {
            int first = ((AdapterView<?>) list).getFirstVisiblePosition();
            for (int i = 0; i < list.getChildCount(); i++) {
                showExpandable(list.getChildAt(i), first + i == position);
            }
        }
    }

    final int getExpandedPosition() {
        return expandedPosition;
    }

    private void showExpandable(View row, boolean show) {
        View expandable = getExpandableView(row);
        if (expandable != null) {
            expandable.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View row = wrapped.getView(position, convertView, parent);
        showExpandable(row, position == expandedPosition);
        View toggle = getExpandToggleButton(row);
        if (toggle != null) {
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row the adapter reports disabled neither opens nor is reported.
                    if (!wrapped.isEnabled(position)) {
                        return;
                    }
                    // The row opens before the listener runs, so a listener that collapses the
                    // list has the last word.
                    if (expandEnabled) {
                        // A tap on an already open row keeps it open here, whereas the public
                        // tjerkw adapter closes it on a second tap and slides rows with an
                        // animation instead of switching visibility at once.
                        setExpandedPosition(position, parent);
                    }
                    if (clickListener != null) {
                        clickListener.onClick(row, position);
                    }
                }
            });
            toggle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return longClickListener != null && longClickListener.onLongClick(row, position);
                }
            });
        }
        onRowBound(row, position);
        return row;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }
}
