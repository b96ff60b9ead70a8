/*
 * Checks the manual screen's list: five rows in a fixed label order, each with an icon background
 * and a collapsed detail view, where a tap expands one row at a time. The test builds the activity
 * directly, reads rows by position and ends its life cycle at the end.
 */
package com.fenreren.ie.lolaroid3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManualActivityTest {

    @Test
    public void fiveItemsWithIconsAndLabelsAndATapExpandsOne() {
        // As Settings' manual item opens it.
        org.robolectric.android.controller.ActivityController<ManualActivity> controller =
                Robolectric.buildActivity(ManualActivity.class).setup();
        ManualActivity manual = controller.get();
        ListView list = (ListView) manual.findViewById(R.id.simple_expandable_list);
        // getChildCount counts laid-out rows, so five means every item is shown at once.
        assertEquals(5, list.getChildCount());
        // Expected labels in row order, with index i matching row i in the loop below.
        int[] labels = {R.string.manual_item_label_coolsound_us, R.string.manual_item_label_bass_us,
                R.string.manual_item_label_beat_slice, R.string.manual_item_label_clean_sound_us,
                R.string.manual_item_label_dub_us};
        for (int i = 0; i < 5; i++) {
            View row = list.getChildAt(i);
            assertEquals(manual.getString(labels[i]),
                    ((TextView) row.findViewById(R.id.manual_item_label)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.manual_item_icon)).getBackground());
            // Every row starts with its detail view collapsed.
            assertEquals(View.GONE, row.findViewById(R.id.expandable).getVisibility());
        }

        // Tapping row 2 opens its detail, and tapping row 4 then opens that row and closes row 2,
        // so at most one row stays expanded.
        list.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.expandable).getVisibility());
        list.getChildAt(4).performClick();
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.expandable).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(4).findViewById(R.id.expandable).getVisibility());
        // Ends the activity's life cycle so nothing outlives the test.
        controller.pause().stop().destroy();
    }
}
