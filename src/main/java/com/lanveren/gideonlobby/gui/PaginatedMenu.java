/*
 * A Menu subtype that adds no behaviour and opens exactly like Menu.
 */
package com.lanveren.gideonlobby.gui;

import com.lanveren.gideonlobby.GideonLobby;

import java.util.List;

public final class PaginatedMenu extends Menu {
    public PaginatedMenu(GideonLobby plugin, String id, int size, String title, List<MenuItem> items) {
        super(plugin, id, size, title, items);
    }
}
