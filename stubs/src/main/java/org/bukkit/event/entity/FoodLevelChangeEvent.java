// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public final class FoodLevelChangeEvent extends Event implements Cancellable {
    private final HumanEntity entity;
    private final int foodLevel;

    public FoodLevelChangeEvent(HumanEntity entity, int foodLevel) {
        this.entity = entity;
        this.foodLevel = foodLevel;
    }

    public HumanEntity getEntity() {
        return entity;
    }

    public int getFoodLevel() {
        return foodLevel;
    }
}
