/*
 * Pages the user guide from the activity's prebuilt pages list: instantiateItem adds the view at a
 * position to the container and returns that same view as the key, so isViewFromObject compares by
 * identity, and destroyItem removes that view again.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

final class UserGuidePagerAdapter extends android.support.v4.view.PagerAdapter
{
  final UserGuideActivity activity;

  UserGuidePagerAdapter(UserGuideActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int getCount()
  {
    return this.activity.pages.size();
  }

  @Override
  public final int getItemPosition(Object object)
  {
    return super.getItemPosition(object);
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position)
  {
    View page = this.activity.pages.get(position);
    container.addView(page);
    switch (position)
    {
    // Position 2 is the third page; the click listener is set anew each time the page is added,
    // replacing the previous one.
    case 2:
    {
      // The last guide page carries the start button.
      Button button = (Button)page.findViewById(R.id.guide_start_button);
      button.setOnClickListener(new GuideStartClickListener(this, button));
      break;
    }
    default:
      break;
    }
    return page;
  }

  @Override
  public final boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView(this.activity.pages.get(position));
  }
}
