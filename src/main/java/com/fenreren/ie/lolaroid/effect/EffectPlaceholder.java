/*
 * Empty final class with no members, so nothing here runs.
 */
package com.fenreren.ie.lolaroid.effect;

public final class EffectPlaceholder {

}
