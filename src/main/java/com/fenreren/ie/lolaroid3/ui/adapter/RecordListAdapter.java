/*
 * Backs a list of VoiceRecord rows interleaved with GroupedItem date headers. Each row is bound
 * through a RecordViewHolder cached in the view's tag, and record rows switch between a length
 * label and a selection checkbox. Every row maps to a date key; getTagState looks that key up in
 * timeTags and scans the rows for the first one of the next group, telling a floating date tag
 * whether the row is the last before that group. Scroll callbacks move the tag and rearm
 * animations, and the selection and animation flags are plain fields that getView reads on the
 * next bind.
 */
package com.fenreren.ie.lolaroid3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.data.GroupedItem;
import com.fenreren.ie.lolaroid3.data.RecordDataHelper;
import com.fenreren.ie.lolaroid3.data.SelectableItem;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.ui.listviewTag.ListViewWithTag;
import com.fenreren.ie.lolaroid3.ui.listviewTag.TagAdapter;
import com.fenreren.ie.lolaroid3.ui.listviewTag.TagSetter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class RecordListAdapter extends BaseAdapter
	implements AbsListView.OnScrollListener, TagAdapter {

	private LayoutInflater inflater;
	private List<SelectableItem> items;
	/**
	 * Group keys in order; the entry after a row's key names the group that follows it.
	 */
	private List<String> timeTags;
	private boolean selectionMode = false;
	private boolean animationEnabled = false;
	private boolean animate = false;

	public RecordListAdapter(Context context, List<SelectableItem> items, List<String> timeTags) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.timeTags = timeTags;
	}

	/**
	 * Date key of an item: the formatted time tag of a record, or the tag of a group header
	 */
	public static String getKey(SelectableItem item) {
		// Anything that is not a VoiceRecord is cast to GroupedItem, so another SelectableItem
		// type throws ClassCastException.
		return item instanceof VoiceRecord ? RecordDataHelper.formatDate(((VoiceRecord) item).getTimeTag())
				: ((GroupedItem) item).getDateTag();
	}

	private static String labelForDate(String date) {
		// Today is formatted the same way as record keys, so equal strings mean the key is today.
		String today = RecordDataHelper.formatDate(System.currentTimeMillis());
		if (today.equals(date)) {
			return LolaroidApplication.getContext().getString(R.string.record_today);
		} else {
			return date;
		}
	}

	private String getKeyAt(int position) {
		String timeTag = null;

		// Gives null when the list is null or the position is at or past its end.
		if (items != null && items.size() > position) {
			SelectableItem item = items.get(position);

			if (item instanceof VoiceRecord) {
				VoiceRecord record = (VoiceRecord) item;
				timeTag = (RecordDataHelper.formatDate(record.getTimeTag()));
			} else {
				GroupedItem groupItem = (GroupedItem) item;
				timeTag = groupItem.getDateTag();
			}
		}

		return timeTag;
	}

	// 0: no tag, 1: tag of this item's group, 2: last item before the next group
	@Override
	public final int getTagState(int position) {
		// Example: timeTags is [A, B] and the rows are header A (0), record A (1), record A (2),
		// header B (3). Position 2 finds B first at row 3 and returns 2, position 1 returns 1, and
		// every row of B returns 1 because B has no next tag. Each call scans timeTags and then
		// the whole item list.
		int state = 0;

		if (position < 0 || getCount() == 0) {
			state = 0;
		} else {
			String currentKey = getKeyAt(position);

			int nextTagPos = -1;
			int count = timeTags.size();
			for (int i = 0; i < count; i++) {
				// A key missing from timeTags, including the null key of a row past the end,
				// leaves nextTagPos at -1 and state 0.
				if (timeTags.get(i).equals(currentKey)) {
					nextTagPos = i;
					break;
				}
			}

			if (nextTagPos == -1) {
				state = 0;
			} else {
				if (nextTagPos > timeTags.size()) {
					state = 0;
				} else if (nextTagPos + 1 < timeTags.size()) {
					String nextTag = timeTags.get(nextTagPos + 1);
					nextTagPos = -1;

					int visibleItemCount = items.size();
					for (int i = 0; i < visibleItemCount; i++) {
						String tag = getKeyAt(i);
						if (nextTag.equals(tag)) {
							nextTagPos = i;
							break;
						}
					}

					// Only the row directly above the first row of the next group gets state 2; if
					// no row carries the next key, the state stays 1.
					if ((nextTagPos != -1) && (position == (nextTagPos - 1))) {
						state = 2;
					} else {
						state = 1;
					}
				} else {
					state = 1;
				}
			}
		}

		return state;
	}

	public static boolean isSectionHeader(SelectableItem item) {
		return item instanceof GroupedItem;
	}

	public final void selectAll() {
		// Header rows are skipped, and no change notification is sent, so shown checkboxes update
		// only on the next getView.
		int itemCount = items.size();
		for (int i = 0; i < itemCount; i++) {
			if (items.get(i) instanceof VoiceRecord) {
				items.get(i).setSelected(true);
			}
		}
	}

	@Override
	public final void bindTag(TagSetter tag, int position) {
		if (items != null && items.size() > position) {
			String timeTag = getKeyAt(position);
			timeTag = labelForDate(timeTag);
			tag.setTagText(timeTag);
		}
	}

	public final void setSelectionMode(boolean enabled) {

		selectionMode = enabled;
	}

	public final void clearSelection() {
		int itemCount = items.size();

		for (int i = 0; i < itemCount; i++) {
			if (items.get(i) instanceof VoiceRecord) {
				items.get(i).setSelected(false);
			}
		}
	}

	public final void setAnimationEnabled(boolean enable) {
		animationEnabled = enable;
		// Enabling also arms the next bind to animate; disabling leaves animate as it is until
		// setAnimating or a scroll state change.
		if (animationEnabled) {
			animate = true;
		}
	}

	public final void setAnimating(boolean animating) {
		animate = animating;
		// Rebinding the visible rows is what makes getView play the animations for the current
		// selectionMode.
		super.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Date headers are disabled rows: a tap on one neither opens its row actions nor reaches the
	 * list's listeners.
	 */
	@Override
	public final boolean isEnabled(int position) {
		return !isSectionHeader(items.get(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;

		if (convertView == null) {
			// With a null root, the item layout's own root layout parameters are not applied.
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new RecordViewHolder();

			holder.container = (LinearLayout) convertView.findViewById(R.id.RecordItem);
			holder.nameView = (TextView) convertView.findViewById(R.id.list_item_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.list_item_date);
			holder.lengthView = (TextView) convertView.findViewById(R.id.list_item_length);
			holder.checkBox = (ToggleButton) convertView.findViewById(R.id.list_item_check_box);
			holder.statusView = (TextView) convertView.findViewById(R.id.list_item_status);

			convertView.setTag(holder);
		} else {
			// A recycled row keeps whatever the previous item left visible, which is why each
			// branch below sets every view's visibility.
			holder = (RecordViewHolder) convertView.getTag();
		}

		SelectableItem item = items.get(position);
		if (item instanceof VoiceRecord) {
			VoiceRecord record = (VoiceRecord) item;
			int themeColor = LolaroidApplication.getContext().getResources().getColor(R.color.list_item_background);
			if (record.isActive()) {
				themeColor = LolaroidApplication.getContext().getResources().getColor(R.color.list_item_active_background);
			}

			holder.nameView.setVisibility(View.VISIBLE);
			holder.lengthView.setVisibility(View.VISIBLE);

			holder.nameView.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.VISIBLE);
			holder.lengthView.setVisibility(View.VISIBLE);
			holder.statusView.setVisibility(View.INVISIBLE);

			holder.nameView.setTextColor(themeColor);
			holder.lengthView.setTextColor(themeColor);

			holder.nameView.setText(record.getDisplayname());

			String formattedTime = "";
			long timeTag = record.getTimeTag();

			// The pattern comes from a string resource, and a new formatter is built for each
			// bound record.
			SimpleDateFormat format = new SimpleDateFormat(
					LolaroidApplication.getContext().getString(R.string.regular_string_format_pattern));
			formattedTime = format.format(new Date(timeTag));

			holder.timeView.setText(formattedTime);
			holder.lengthView.setText(RecordDataHelper.formatDuration((int) record.getRecordlength()));
			if (selectionMode) {
				holder.lengthView.setVisibility(View.INVISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(record.isSelected());

				// Entering selection mode slides the length label out and the checkbox in; the
				// else branch plays the reverse.
				if (animate) {
					holder.lengthView.startAnimation(AnimationUtils.loadAnimation(LolaroidApplication.getContext(),
							R.anim.frame_scroll_back_out));
					holder.checkBox.startAnimation(AnimationUtils.loadAnimation(LolaroidApplication.getContext(),
							R.anim.frame_scroll_to));
				}
			} else {
				if (animate) {
					holder.checkBox.startAnimation(AnimationUtils.loadAnimation(LolaroidApplication.getContext(),
							R.anim.frame_scroll_back_out));
					holder.lengthView.startAnimation(AnimationUtils.loadAnimation(LolaroidApplication.getContext(),
							R.anim.frame_scroll_to));
				}

				holder.checkBox.setVisibility(View.INVISIBLE);
				holder.lengthView.setVisibility(View.VISIBLE);
			}

			holder.container.setEnabled(true);
		} else if (item instanceof GroupedItem) {
			GroupedItem groupItem = (GroupedItem) item;

			holder.nameView.setVisibility(View.INVISIBLE);
			holder.lengthView.setVisibility(View.INVISIBLE);
			holder.nameView.setVisibility(View.INVISIBLE);
			holder.timeView.setVisibility(View.INVISIBLE);
			holder.lengthView.setVisibility(View.INVISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);
			holder.lengthView.setVisibility(View.INVISIBLE);
			holder.statusView.setVisibility(View.VISIBLE);

			// Header rows show only statusView, labelled with the same today substitution that the
			// floating tag uses.
			holder.statusView.setText(labelForDate(groupItem.getDateTag()));
			holder.container.setEnabled(false);
		}

		return convertView;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a ListViewWithTag has a floating tag to move, so other lists are ignored.
		if (view instanceof ListViewWithTag) {
			((ListViewWithTag) view).layoutTag(firstVisibleItem);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll state change, including the start of a scroll, resets animate to the enabled
		// setting.
		animate = animationEnabled;
	}

}
