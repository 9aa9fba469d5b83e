// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Dispatches each event to the @EventHandler methods whose parameter type fits, in the order they
 * were registered.
 */
public final class PluginManager {
    private final Server server;
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * Unlike a real server, this accepts a disabled plug-in and handlers for event base classes
     * such as PlayerEvent, which throw there.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, plugin));
            }
        }
    }

    public void unregister(Listener listener) {
        handlers.removeIf(handler -> handler.listener() == listener);
    }

    public void unregister(JavaPlugin plugin) {
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    /**
     * A handler that throws is reported and the others still run, as on a real server.
     */
    public void callEvent(Event event) {
        for (Handler handler : List.copyOf(handlers)) {
            // Each fitting handler runs in registration order, cancelled or not, with no
            // priorities or ignoreCancelled.
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException exception) {
                Throwable cause = exception instanceof InvocationTargetException ? exception.getCause() : exception;
                System.out.println("[Server] SEVERE: Could not pass " + event.getClass().getSimpleName() + " to "
                        + handler.plugin().getPluginMeta().getName() + ": " + cause);
                cause.printStackTrace(System.out);
            }
        }
    }

    public boolean isPluginEnabled(String name) {
        return server.getPlugins().stream().anyMatch(plugin -> plugin.getPluginMeta().getName().equals(name) && plugin.isEnabled());
    }

    private record Handler(Listener listener, Method method, JavaPlugin plugin) {
    }
}
