// Stand-in for Xaero's World Map GuiMap: the map screen with its camera and right-click state.
package xaero.map.gui;

import java.util.ArrayList;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.map.MapProcessor;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

public class GuiMap extends Screen implements IRightClickableElement {
    private final MapProcessor mapProcessor;
    private double cameraX;
    private double cameraZ;
    private int rightClickX;
    private int rightClickZ;
    private ResourceKey<Level> rightClickDim;

    public GuiMap(MapProcessor mapProcessor) {
        super(Component.literal("World Map"));
        this.mapProcessor = mapProcessor;
    }

    public MapProcessor getMapProcessor() {
        return mapProcessor;
    }

    public void rightClick(int blockX, int blockZ, ResourceKey<Level> dimension) {
        rightClickX = blockX;
        rightClickZ = blockZ;
        rightClickDim = dimension;
    }

    @Override
    public ArrayList<RightClickOption> getRightClickOptions() {
        // Always empty here; Xaero's map screen offers its own entries, such as creating a
        // waypoint.
        return new ArrayList<>();
    }

    public double getCameraX() {
        return cameraX;
    }

    public double getCameraZ() {
        return cameraZ;
    }
}
