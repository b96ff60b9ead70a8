/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.fenreren.ie.lolaroid3.ui;

public interface TimeLineTag {
}
