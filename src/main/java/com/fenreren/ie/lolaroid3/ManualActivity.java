/*
 * Shows a fixed, five-entry manual in a slide-expandable list. Each ManualItem gets a label
 * string, an icon drawable and a text size, and ManualAdapter binds the list to the view. Up
 * navigation finishes the screen, session tracking follows resume and pause, and the view tree is
 * released on destroy.
 */
package com.fenreren.ie.lolaroid3;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fenreren.ie.lolaroid3.analytics.SessionTracker;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ManualActivity extends SherlockActivity {
    private ActionSlideExpandableListView actionListView = null;
    private List<ManualItem> menuItems = null;
    
    /**
     * Clears background drawable callbacks depth-first and then detaches children. The
     * UnsupportedOperationException that adapter-backed groups throw from removeAllViews is
     * caught, so the walk carries on.
     */
    private void releaseViewTree(View view) {
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                releaseViewTree(vp.getChildAt(i));
            }
            try {
                vp.removeAllViews();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // The adapter is created only after the list is fully built.
        ManualAdapter adapter = null;
        
        super.onCreate(icicle);
        setContentView(R.layout.layout_manual);
        setTitle(getString(R.string.menu_manual));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionListView = (ActionSlideExpandableListView) findViewById(R.id.simple_expandable_list);
        // Items appear in the order they are added: cool sound, bass, beat slice, clean sound,
        // dub.
        menuItems = new ArrayList<ManualItem>();
        final ManualItem item1 = new ManualItem(this);
        item1.labelResId = R.string.manual_item_label_coolsound_us;
        // Every entry uses the same size, 20.0.
        item1.textSize = 20.0F;
        item1.iconResId = R.drawable.coolsound_manual_item_icon_1;
        menuItems.add(item1);
        
        final ManualItem item2 = new ManualItem(this);
        item2.labelResId = R.string.manual_item_label_bass_us;
        item2.textSize = 20.0F;
        item2.iconResId = R.drawable.bass_manual_item_icon;
        menuItems.add(item2);

        final ManualItem item3 = new ManualItem(this);
        item3.labelResId = R.string.manual_item_label_beat_slice;
        item3.textSize = 20.0F;
        item3.iconResId = R.drawable.beat_slice_manual_item_icon;
        menuItems.add(item3);

        final ManualItem item4 = new ManualItem(this);
        item4.labelResId = R.string.manual_item_label_clean_sound_us;
        item4.textSize = 20.0F;
        item4.iconResId = R.drawable.cleanning_sound_manual_item_icon;
        menuItems.add(item4);

        final ManualItem item5 = new ManualItem(this);
        item5.labelResId = R.string.manual_item_label_dub_us;
        item5.textSize = 20.0F;
        item5.iconResId = R.drawable.dub_manual_item_icon;
        menuItems.add(item5);
        
        // The adapter receives the activity twice and the finished list, and is attached at once.
        adapter = new ManualAdapter(this, this, menuItems);
        actionListView.setAdapter(adapter);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The walk starts at the content root and runs after super.onDestroy.
        releaseViewTree(getWindow().getDecorView().findViewById(
                android.R.id.content));
    }

    /**
     * Up navigation finishes the screen; the result still comes from the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * endSession here pairs with the startSession in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SessionTracker.endSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionTracker.startSession(this);
    }
}
