// Stand-in for Xaero's World Map WorldMapSession.
package xaero.map;

public class WorldMapSession {
    private static final WorldMapSession CURRENT = new WorldMapSession();
    private final MapProcessor mapProcessor = new MapProcessor();

    /**
     * Always the same session in this stub; Xaero's can return null outside a world.
     */
    public static WorldMapSession getCurrentSession() {
        return CURRENT;
    }

    public MapProcessor getMapProcessor() {
        return mapProcessor;
    }
}
