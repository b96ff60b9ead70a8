/*
 * Holds a protected running flag, volatile so other threads see writes.
 */
package model;

public class BaseRecord {
    protected volatile boolean running = false;
}
