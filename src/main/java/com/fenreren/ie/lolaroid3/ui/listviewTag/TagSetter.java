package com.fenreren.ie.lolaroid3.ui.listviewTag;

/**所有实现此接口的View均可被ListViewWithTag控件使用*/
public interface TagSetter {
    /**设置Tag内容*/
    public void setTagText(String text);
}
