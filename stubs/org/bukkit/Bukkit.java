package org.bukkit;

import java.util.List;

/** Stand-in for the Bukkit API's static entry point to the running stand-in server. */
public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }
}
