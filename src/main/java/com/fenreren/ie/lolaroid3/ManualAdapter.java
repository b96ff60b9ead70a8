/*
 * Backs the manual screen's list: each ManualItem supplies a label string resource, a text size
 * and an optional icon resource, and getView binds them into a recycled row whose ManualViewHolder
 * caches the label and icon views. Positions double as item ids.
 */
package com.fenreren.ie.lolaroid3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

final class ManualAdapter extends BaseAdapter
{
  final ManualActivity activity;
  private LayoutInflater inflater;
  private List<ManualItem> items;

  /**
   * The list reference is stored as given, so count and rows always read its current contents.
   */
  public ManualAdapter(ManualActivity activity, Context context, List items)
  {
    this.activity = activity;
    this.inflater = LayoutInflater.from(context);
    this.items = items;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ManualViewHolder holder;
    // A row is inflated only when no recycled view is passed in; the holder is stored as the
    // view's tag so reuse skips the findViewById lookups.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.manual_list_item, null);
      holder = new ManualViewHolder(this.activity);
      holder.label = ((TextView)convertView.findViewById(R.id.manual_item_label));
      holder.icon = ((ImageView)convertView.findViewById(R.id.manual_item_icon));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ManualViewHolder)convertView.getTag();
    }
    holder.label.setText(this.activity.getString(this.items.get(position).labelResId));
    holder.label.setTextSize(this.items.get(position).textSize);
    // -1 marks an item without an icon; the icon is hidden so a recycled row does not keep a
    // previous item's image.
    if (this.items.get(position).iconResId != -1)
    {
      holder.icon.setVisibility(View.VISIBLE);
      holder.icon.setBackgroundResource(this.items.get(position).iconResId);
    }
    else
    {
      holder.icon.setVisibility(View.GONE);
    }
    return convertView;
  }
}
