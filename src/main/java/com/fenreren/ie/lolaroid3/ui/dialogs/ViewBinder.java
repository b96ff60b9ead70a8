package com.fenreren.ie.lolaroid3.ui.dialogs;

/**
 * Base class for objects that bind View components of a View hierarchy.
 *
 */
public abstract class ViewBinder {
}
