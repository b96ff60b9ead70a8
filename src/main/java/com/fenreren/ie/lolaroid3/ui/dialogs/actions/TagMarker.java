/*
 * Empty marker interface: it declares no methods, so implementing it adds no behaviour.
 */
package com.fenreren.ie.lolaroid3.ui.dialogs.actions;

public interface TagMarker {
//    标记接口，空接口。
}
