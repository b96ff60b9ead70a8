package com.fenreren.ie.lolaroid3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter for manual rows that reuses row views through a view holder.
 */
final class ManualAdapter extends BaseAdapter
{
  final ManualActivity activity;
  private LayoutInflater inflater;
  private List<ManualItem> items;

  /**
   * The list is kept as passed, not copied, so later changes to it show after
   * notifyDataSetChanged.
   */
  public ManualAdapter(ManualActivity paramManualActivity, Context paramContext, List paramList)
  {
    this.activity = paramManualActivity;
    this.inflater = LayoutInflater.from(paramContext);
    this.items = paramList;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // The item id is simply the position.
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ManualViewHolder localManualViewHolder;
    if (paramView == null)
    {
      // Inflated with no parent, so the row's root layout parameters from XML are not applied.
      paramView = this.inflater.inflate(R.layout.manual_list_item, null);
      localManualViewHolder = new ManualViewHolder(this.activity);
      localManualViewHolder.label = ((TextView)paramView.findViewById(R.id.manual_item_label));
      localManualViewHolder.icon = ((ImageView)paramView.findViewById(R.id.manual_item_icon));
      // The holder is stored as the tag so a recycled view skips the findViewById calls.
      paramView.setTag(localManualViewHolder);
    }
    else
    {
      localManualViewHolder = (ManualViewHolder)paramView.getTag();
    }
    // Every field is set on every call so a recycled row never keeps a previous row's text or
    // icon.
    localManualViewHolder.label.setText(this.activity.getString(this.items.get(paramInt).labelResId));
    localManualViewHolder.label.setTextSize(this.items.get(paramInt).textSize);
    // -1 marks a row without an icon; the icon is then hidden with GONE.
    if (this.items.get(paramInt).iconResId != -1)
    {
      localManualViewHolder.icon.setVisibility(View.VISIBLE);
      localManualViewHolder.icon.setBackgroundResource(this.items.get(paramInt).iconResId);
    }
    else
    {
      localManualViewHolder.icon.setVisibility(View.GONE);
    }
    return paramView;
  }
}
