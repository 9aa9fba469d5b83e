/*
 * A named lobby feature with optional enable and disable hooks.
 */
package com.lanveren.gideonlobby.core;

public interface Module {
    String getName();

    default void onEnable() {
    }

    default void onDisable() {
    }
}
