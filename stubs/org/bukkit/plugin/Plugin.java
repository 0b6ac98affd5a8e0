package org.bukkit.plugin;

import org.bukkit.Server;

/** Stand-in for the plug-in type that the server's schedulers take. */
public interface Plugin {
    Server getServer();
}
