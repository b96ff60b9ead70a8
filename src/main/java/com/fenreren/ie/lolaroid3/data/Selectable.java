/*
 * Lets an item report whether it is active and get or set its selected state.
 */
package com.fenreren.ie.lolaroid3.data;

public interface Selectable {
  boolean isActive();

  boolean isSelected();

  void setSelected(boolean selected);
}
