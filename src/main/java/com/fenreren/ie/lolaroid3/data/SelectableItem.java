/*
 * Selection and active flags for list items; only selection can be set through this interface.
 */
package com.fenreren.ie.lolaroid3.data;

public interface SelectableItem {
	public boolean isSelected();
	public void setSelected(boolean sel);
	public boolean isActive();
}
