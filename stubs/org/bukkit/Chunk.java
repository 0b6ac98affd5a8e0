package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;

/** Stand-in chunk: its coordinates and the entities in it. */
public record Chunk(int getX, int getZ, List<Entity> entities) {
    public Entity[] getEntities() {
        return entities.toArray(new Entity[0]);
    }
}
