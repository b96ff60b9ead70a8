/*
 * Empty marker interface extending EventListener; it declares no callbacks.
 */
package com.fenreren.ie.lolaroid3.cloud.api;

import java.util.EventListener;

public interface Listener extends EventListener {
}
