package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;

/** Stand-in world: loaded chunks by x and z, each with its entities. */
public class World {
    private final String name;
    private final Map<String, Chunk> chunks = new LinkedHashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Entity> getEntities() {
        return chunks.values().stream().flatMap(c -> c.entities().stream()).toList();
    }

    public Chunk[] getLoadedChunks() {
        return chunks.values().toArray(new Chunk[0]);
    }

    public boolean isChunkLoaded(int x, int z) {
        return chunks.containsKey(x + ":" + z);
    }

    /** Loads the chunk when it is not loaded yet. */
    public Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(x + ":" + z, k -> new Chunk(x, z, new ArrayList<>()));
    }

    /**
     * Takes chunk coordinates and a count, unlike Bukkit's spawn, which takes a location and an
     * entity class.
     */
    public void spawn(int x, int z, int count) {
        for (int i = 0; i < count; i++) {
            getChunkAt(x, z).entities().add(new Entity());
        }
    }

    public boolean unloadChunk(int x, int z) {
        return chunks.remove(x + ":" + z) != null;
    }
}
