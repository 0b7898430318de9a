// Stand-in for a world: name, environment, height range and loaded chunks.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class World {
    public enum Environment { NORMAL, NETHER, THE_END }

    private final String name;
    private final Environment environment;
    private final Map<List<Integer>, Chunk> chunks = new LinkedHashMap<>();

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() { return name; }

    public Environment getEnvironment() { return environment; }

    /** The overworld reaches from -64 to 320, the other dimensions from 0 to 256. */
    public int getMinHeight() { return environment == Environment.NORMAL ? -64 : 0; }

    public int getMaxHeight() { return environment == Environment.NORMAL ? 320 : 256; }

    /** Loads the chunk at these chunk coordinates, empty when it is new. */
    public Chunk getChunkAt(int x, int z) {
        // Unlike Bukkit, a new chunk is not generated, stays all air and fires no ChunkLoadEvent.
        return chunks.computeIfAbsent(List.of(x, z), key -> new Chunk(this, x, z));
    }

    public Chunk[] getLoadedChunks() { return chunks.values().toArray(new Chunk[0]); }
}
