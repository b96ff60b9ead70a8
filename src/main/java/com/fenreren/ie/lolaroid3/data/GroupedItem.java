/*
 * A list header that holds only a date tag and a selection flag; it implements SelectableItem, so
 * headers and records can share one selectable list.
 */
package com.fenreren.ie.lolaroid3.data;

/**
 * The date header of the record list. Its date tag is the key the records of that date are
 * grouped by, RecordDataHelper.formatDate of their time tag, so a header and its records share
 * one key. A header is never active.
 */
public class GroupedItem implements SelectableItem {

	private String mDateTag = null;
	private boolean mIsSelected = false;

	public GroupedItem(String dateTag) {
		this.mDateTag = dateTag;
	}

	public String getDateTag() {
		return mDateTag;
	}

	@Override
	public boolean isSelected() {
		return mIsSelected;
	}

	@Override
	public void setSelected(boolean sel) {
		this.mIsSelected = sel;
	}

	@Override
	public boolean isActive() {
		// Fixed at false whatever the selection flag says.
		return false;
	}
}
