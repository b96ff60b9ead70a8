/*
 * Backs a list of MusicItem rows and turns row button clicks into Handler messages: download sends
 * code 1, remove and trash both send code 2, each carrying the row position. The owning screen
 * supplies the Handler and the list and keeps the list current; the adapter only reads it. Rows
 * are recycled, so each bind resets visibility and listeners on every button.
 */
package com.fenreren.ie.lolaroid3.helpers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.R;

import java.util.List;

public final class MusicListAdapter extends BaseAdapter {
    private Context context;
    private List<MusicItem> items;
    /**
     * Package-visible so the click listener classes can post to it.
     */
    Handler handler;

    public MusicListAdapter(Activity _context, List<MusicItem> _items, Handler handler) {
        this.context = _context;
        this.items = _items;
        this.handler = handler;
    }

    public final int getCount() {
        return (items == null) ? 0 : items.size();
    }

    public final Object getItem(int position) {
        // Returns the position itself, not the MusicItem.
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the row layout's root layout params are not
            // applied; recycled views skip this step.
            convertView = LayoutInflater.from(context).inflate(R.layout.music_list_item, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.item_name);
        ImageButton check = (ImageButton) convertView.findViewById(R.id.item_check);
        ImageButton download = (ImageButton) convertView.findViewById(R.id.item_download);
        ImageButton remove = (ImageButton) convertView.findViewById(R.id.item_remove);
        ImageButton trash = (ImageButton) convertView.findViewById(R.id.item_trash);
        MusicItem item = items.get(position);
        String path = item.getPath();
        boolean deletable = item.isDeletable();
        boolean selected = item.isSelected();
        
        // The theme marker has no file path, so the title comes from defaultMusicFile minus four
        // characters: "See you again.mp3" becomes "See you again".
        if (path.equals(AppPreferences.defaultMusicTheme)) {
            title.setText(AppPreferences.defaultMusicFile.substring(0,
                    AppPreferences.defaultMusicFile.length() - 4));
        } else {
            // Takes the name after the last slash and drops the last four characters, so
            // "/x/music/Song.mp3" shows "Song"; paths need a four-character extension such as
            // ".mp3".
            title.setText(path.substring(path.lastIndexOf("/") + 1, path.length() - 4));
        }
        title.setMarqueeRepeatLimit(1);
        // Marquee stays off until TitleClickListener selects the title on tap.
        title.setSelected(false);
        title.setOnClickListener(new TitleClickListener(this, title));
        // A deletable item shows the check icon in place of download, and a selected item shows
        // remove in place of trash.
        if (deletable) {
            check.setVisibility(View.VISIBLE);
            download.setVisibility(View.GONE);
        } else {
            check.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
        }
        if (selected) {
            remove.setVisibility(View.VISIBLE);
            trash.setVisibility(View.GONE);
        } else {
            remove.setVisibility(View.GONE);
            trash.setVisibility(View.VISIBLE);
        }
        download.setOnClickListener(new SelectClickListener(this, position));
        remove.setOnClickListener(new RemoveClickListener(this, position));
        trash.setOnClickListener(new DeleteClickListener(this, position));
        return convertView;
    }
}
