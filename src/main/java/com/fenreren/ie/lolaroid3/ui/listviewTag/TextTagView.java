/*
 * TextView that serves as the pinned tag for ListViewWithTag. setTagText shows the text and also
 * remembers it, and getTag returns that remembered text instead of the View's usual tag object.
 */
package com.fenreren.ie.lolaroid3.ui.listviewTag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**Tag实现，TextView类*/
public class TextTagView extends TextView implements TagSetter {
    private String tagText=null;

    public TextTagView(Context context) {
        super(context);
    }

    public TextTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void setTagText(String text) {
        tagText=text;
        setText(text);
    }
    @Override
    public Object getTag() {
        return tagText;
    }
}
