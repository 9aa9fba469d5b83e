// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.plugin;

public final class ServicesManager {
    /**
     * No plug-in here registers a service, so there is never a registration.
     */
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return null;
    }
}
