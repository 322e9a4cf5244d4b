// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Registers listeners and hands each event to their handlers, LOWEST priority first, MONITOR last. */
public final class PluginManager {

    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned here; Bukkit also finds a listener's non-public handler
        // methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method, annotation));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation().priority()));
    }

    /**
     * Returns the event, whereas Bukkit's callEvent returns nothing.
     */
    public <T extends Event> T callEvent(T event) {
        for (Handler handler : List.copyOf(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException ex) {
                handler.plugin().getLogger().log(Level.SEVERE, "Could not pass event "
                        + event.getClass().getSimpleName(), ex instanceof InvocationTargetException ite ? ite.getCause() : ex);
            }
        }
        return event;
    }

    /** Calls onDisable and drops the plug-in's listeners; its commands stop answering. */
    public void disablePlugin(Plugin plugin) {
        handlers.removeIf(handler -> handler.plugin() == plugin);
        ((JavaPlugin) plugin).setEnabled(false);
    }
}
