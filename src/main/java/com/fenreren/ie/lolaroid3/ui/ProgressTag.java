/*
 * Marker interface with no members, so implementers gain no behavior.
 */
package com.fenreren.ie.lolaroid3.ui;

public interface ProgressTag {
}
