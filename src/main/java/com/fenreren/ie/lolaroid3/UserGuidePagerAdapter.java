package com.fenreren.ie.lolaroid3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Pager adapter that shows the guide pages held by the activity.
 */
final class UserGuidePagerAdapter extends android.support.v4.view.PagerAdapter
{
  final UserGuideActivity activity;

  UserGuidePagerAdapter(UserGuideActivity paramUserGuideActivity)
  {
    this.activity = paramUserGuideActivity;
  }

  @Override
  public final int getCount()
  {
    return this.activity.pages.size();
  }

  @Override
  public final int getItemPosition(Object paramObject)
  {
    return super.getItemPosition(paramObject);
  }

  @Override
  public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    // The page view itself is returned and used as the page key.
    View localView = this.activity.pages.get(paramInt);
    paramViewGroup.addView(localView);
    switch (paramInt)
    {
    // Page index 2 is the one that carries the start button; this index must change if pages are
    // added or removed.
    case 2:
    {
      // The last guide page carries the start button.
      Button localButton = (Button)localView.findViewById(R.id.guide_start_button);
      // A new listener is set each time the page is created.
      localButton.setOnClickListener(new GuideStartClickListener(this, localButton));
      break;
    }
    default:
      break;
    }
    return localView;
  }

  @Override
  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    // A page matches its key by identity, since the key is the view.
    return paramView == paramObject;
  }

  @Override
  public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    paramViewGroup.removeView(this.activity.pages.get(paramInt));
  }
}
