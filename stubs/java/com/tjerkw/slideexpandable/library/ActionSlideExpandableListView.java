/*
 * Stand-in for com.tjerkw.slideexpandable.library, an app-modified list library that no registry
 * serves. A ListView whose rows open to show a row of action buttons: the adapter given to
 * setAdapter is wrapped in an AbstractSlideExpandableListAdapter. In each row the view with the id
 * "expandable_toggle_button" (or, without one, the row itself) opens the row, collapse() closes it,
 * and the view with the id "expandable" is the part that opens.
 */
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ActionSlideExpandableListView extends ListView {

    /**
     * Told of a tap on one of the action buttons named in setItemActionListener.
     */
    public interface OnActionClickListener {
        void onClick(View itemView, View clickedView, int position);
    }

    private AbstractSlideExpandableListAdapter slideAdapter = null;
    private OnActionClickListener actionListener = null;
    private int[] actionIds = new int[0];
    private AbstractSlideExpandableListAdapter.OnMoreButtonClickListener moreClickListener = null;
    private AbstractSlideExpandableListAdapter.OnMoreButtonLongClickListener moreLongClickListener = null;
    private boolean expandMode = true;
    private int toggleId = 0;
    private int expandableId = 0;

    public ActionSlideExpandableListView(Context context) {
        super(context);
        findRowIds(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findRowIds(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        findRowIds(context);
    }

    // The row ids are the app's resources, looked up by name; 0 means the app has none.
    private void findRowIds(Context context) {
        toggleId = context.getResources().getIdentifier("expandable_toggle_button", "id",
                context.getPackageName());
        expandableId = context.getResources().getIdentifier("expandable", "id",
                context.getPackageName());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        slideAdapter = new AbstractSlideExpandableListAdapter(adapter) {
            @Override
            protected View getExpandToggleButton(View row) {
                View toggle = toggleId != 0 ? row.findViewById(toggleId) : null;
                return toggle != null ? toggle : row;
            }

            @Override
            protected View getExpandableView(View row) {
                return expandableId != 0 ? row.findViewById(expandableId) : null;
            }

            @Override
            protected void onRowBound(final View row, final int position) {
                for (int id : actionIds) {
                    View button = row.findViewById(id);
                    if (button != null) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clicked) {
                                if (actionListener != null) {
                                    actionListener.onClick(row, clicked, position);
                                }
                            }
                        });
                    }
                }
            }
        };
        slideAdapter.setExpandEnabled(expandMode);
        slideAdapter.setClickListener(moreClickListener);
        slideAdapter.setLongClickListener(moreLongClickListener);
        super.setAdapter(slideAdapter);
    }

    /**
     * Sets the listener for the buttons with the given ids inside the rows.
     */
    public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
        actionListener = listener;
        actionIds = buttonIds;
        invalidateViews();
    }

    /**
     * Sets the listener told of a tap on a row.
     */
    public void setOnMoreButtonClickListener(AbstractSlideExpandableListAdapter.OnMoreButtonClickListener listener) {
        moreClickListener = listener;
        if (slideAdapter != null) {
            slideAdapter.setClickListener(listener);
        }
    }

    /**
     * Sets the listener told of a long press on a row.
     */
    public void setOnMoreButtonLongClickListener(AbstractSlideExpandableListAdapter.OnMoreButtonLongClickListener listener) {
        moreLongClickListener = listener;
        if (slideAdapter != null) {
            slideAdapter.setLongClickListener(listener);
        }
    }

    /**
     * With false, a tap on a row no longer opens it (the tap is still reported).
     */
    public void setExpendMode(boolean expand) {
        expandMode = expand;
        if (slideAdapter != null) {
            slideAdapter.setExpandEnabled(expand);
        }
    }

    /**
     * Opens the row at the position and closes any other.
     */
    public void expandItem(int position) {
        if (slideAdapter != null) {
            slideAdapter.setExpandedPosition(position, this);
        }
    }

    /**
     * Closes the open row. Returns true if a row was open.
     */
    public boolean collapse() {
        if (slideAdapter != null && slideAdapter.getExpandedPosition() != -1) {
            slideAdapter.setExpandedPosition(-1, this);
            return true;
        }
        return false;
    }
}
