/*
 * Contract for a named setting that can return to its last applied state (reset) or make its
 * current state the applied one (apply).
 */
package com.zalmeren.extweaks.model;

public interface Configurable {
    public String getName();

    public abstract void reset();

    public abstract void apply();

}
