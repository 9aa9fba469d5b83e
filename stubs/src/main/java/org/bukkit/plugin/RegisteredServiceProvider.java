// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.plugin;

public final class RegisteredServiceProvider<T> {
    private final T provider;

    public RegisteredServiceProvider(T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
