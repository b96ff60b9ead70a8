/*
 * Empty marker interface that BooleanNotifier implements; it declares no methods.
 */
package com.fenreren.ie.lolaroid3.cloud.api;

public interface Request {
}
