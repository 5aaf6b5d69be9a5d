// Stand-in, not the real Bukkit or Vault: see README.md.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-ins in the order they were loaded, and the @EventHandler methods of their listeners.
 */
public class PluginManager {
	public final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public Plugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins)
			if (plugin.getName().equals(name))
				return plugin;
		return null;
	}

	public void disablePlugin(Plugin plugin) {
		// Bukkit keeps the plug-in listed and unregisters its listeners.
		if (plugins.remove(plugin)) {
			Bukkit.getServer().out.println("Disabling " + ((JavaPlugin) plugin).getName());
			((JavaPlugin) plugin).onDisable();
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.add(new Object[] { listener, method });
	}

	/** Calls each handler whose parameter type the event has, and gives the event back. */
	public <T extends Event> T callEvent(T event) {
		// Registration order; Bukkit sorts handlers by priority.
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event))
				try {
					method.invoke(handler[0], event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
		}
		return event;
	}
}
