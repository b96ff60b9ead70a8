/*
 * Draws a pinned header ("tag") view over the top of a slide-expandable list, fed by an adapter
 * that implements TagAdapter. The tag view is measured in onMeasure and laid out at the top in
 * onLayout. layoutTag then moves it according to the state the adapter reports for the first
 * visible position. dispatchDraw paints it over the rows only while layoutTag has left tagVisible
 * set. Both the tag view and the adapter must implement TagSetter and TagAdapter, otherwise
 * layoutTag does nothing.
 */
package com.fenreren.ie.lolaroid3.ui.listviewTag;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListAdapter;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

public class ListViewWithTag extends ActionSlideExpandableListView {
    /**自定义Listview,使其能够支持ListItem置顶*/
    private View tagView=null;
    /**
     * Set by layoutTag and read in dispatchDraw to decide whether the tag is painted.
     */
    private boolean tagVisible=false;
    /**
     * Measured size of the tag view, cached in onMeasure and used by every layout call on the tag.
     */
    private int tagWidth=0;
    private int tagHeight=0;
    /**
     * Set only by setAdapter, and only when the adapter implements TagAdapter; any other adapter
     * leaves this field unchanged.
     */
    private Adapter tagAdapter=null;

    public ListViewWithTag(Context context) {
        super(context);
    }

    public ListViewWithTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewWithTag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**更新标题*/
    public final void layoutTag(int position){
        // Without both a tag view and a TagAdapter there is nothing to position, so tagVisible
        // keeps its previous value.
        if(tagView==null || tagAdapter==null || !(tagAdapter instanceof TagAdapter))return;
        TagAdapter tagAdapter=(TagAdapter)this.tagAdapter;
        final int tagState=tagAdapter.getTagState(position);
        switch (tagState){
            // State 0 hides the tag until a later call reports state 1 or 2.
            case 0:{/*无需显示的tag*/
                tagVisible=false;
                return;
            }
            case 1:{/*常态,在置顶位置显示 ;*/
                // The tag is laid out again only if a previous state 2 pass had moved it away from
                // the top.
                if(tagView.getTop()!=0){
                    tagView.layout(0, 0, tagWidth, tagHeight);
                }
                tagAdapter.bindTag((TagSetter) tagView, position);
            }break;
            case 2:{/*被挤压状态*/
                View firstVisibleChild=getChildAt(0);/**过度第一个子View*/
                if(firstVisibleChild!=null){
                    final int childsBottom=firstVisibleChild.getBottom();
                    final int tagViewHeight=tagView.getHeight();
                    // Example: with a tag height of 40 and a first row bottom of 25, the top is
                    // -15, so the tag slides up as the row scrolls away; once the row bottom is 40
                    // or more, the tag sits at 0.
                    final int toplocation=childsBottom<tagViewHeight ? childsBottom - tagViewHeight : 0 ;
                    tagAdapter.bindTag((TagSetter) tagView, position);
                    if(tagView.getTop()!=toplocation){
                        tagView.layout(0, toplocation, tagWidth, tagHeight+toplocation);
                    }
                }else{
                    // With no child rows there is nothing to push against, so the tag's visibility
                    // is left as it was.
                    return;
                }
            }break;
            // States other than 0, 1 and 2 also leave tagVisible unchanged.
            default:return;
        }
        tagVisible=true;
    }

    /**设置tag View
     * @param view 需实现TagSetter接口*/
    public final void setTagView(View view){
        if(view instanceof TagSetter){
            tagView=view;
            if(tagView!=null){
                setFadingEdgeLength(0);
            }
            // Forces onMeasure and onLayout to run again, so the new tag view gets a size and a
            // position.
            requestLayout();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(tagVisible){
            // setTagView does not add the tag as a child, so this drawChild call is what paints
            // it; it comes after the rows so that it appears on top of them.
            drawChild(canvas, tagView, getDrawingTime());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(tagView!=null){
            // The tag is reset to the top before layoutTag applies the state for the first visible
            // position.
            tagView.layout(0, 0, tagWidth, tagHeight);
            layoutTag(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(tagView!=null){
            // The tag is measured with the list's own measure specs, so it can take up to the full
            // list width.
            measureChild(tagView, widthMeasureSpec, heightMeasureSpec);
            tagWidth=tagView.getMeasuredWidth();
            tagHeight=tagView.getMeasuredHeight();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if(adapter instanceof TagAdapter){
            tagAdapter=adapter;
        }
        super.setAdapter(adapter);
    }
}
