// Stand-in for Minecraft's MinecraftServer; tickServer fires Fabric's start and end tick events around the tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    public final List<ServerLevel> levels = new ArrayList<>();

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public void tickServer() {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
