// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    public final List<ServerLevel> levels = new ArrayList<>();

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }
}
