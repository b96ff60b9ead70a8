package com.fenreren.ie.lolaroid3.ui.listviewTag;

public interface TagAdapter {

    /**tag可能存在的状态，一共可分为三种 : *	0     未显示.
     *1     常态.*	2	  被推动状态.*/
    /**绑定Tag到View
     * @param tagSetter tag view,
     * @param index List item的下标*/
    public void bindTag(TagSetter tagSetter,int index);

    /**返回当前tag所处状态,
     * 0     未显示.
     *1     常态.
     *2	    被推动状态.*/
    public int getTagState(int childIndex);
}
