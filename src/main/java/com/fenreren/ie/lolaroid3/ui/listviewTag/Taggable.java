/*
 * Implementers accept a string tag, and the nested TagAdapter reports an int state per position
 * and binds a Taggable to a position.
 */
package com.fenreren.ie.lolaroid3.ui.listviewTag;

public interface Taggable {
	void setTag(String tag);

	public interface TagAdapter {
		int getTagState(int position);

		void bindTag(Taggable tag, int position);
	}
}
