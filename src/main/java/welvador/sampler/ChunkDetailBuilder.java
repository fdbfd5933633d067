/*
 * Builds a server-side snapshot for one chunk of a ServerLevel in answer to a detail request.
 * build packs the coordinates into a key, then tickets reads the ticket storage and the
 * updating-chunk map through ChunkMapAccessor, and entities scans every entity of the level. Both
 * lists are sorted and cut to MAX_TICKETS and MAX_ENTITIES, so their sizes never exceed what the
 * payload decoder accepts. Levels are reported per flag: a ticket that only loads gets MISMATCH as
 * its simulation level, and one that only simulates gets MISMATCH as its load level.
 */
package welvador.sampler;

import it.unimi.dsi.fastutil.longs.LongIterator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welvador.mixins.ChunkMapAccessor;
import welvador.net.ChunkDetailResultPayload;
import welvador.util.ChunkKeys;
import welvador.util.Ids;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ChunkLevel;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.Ticket;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.TicketStorage;

/**
 * 收集给定区块的详情快照: 让它保持加载的 ticket, 以及其中的实体。
 */
public final class ChunkDetailBuilder {
    private ChunkDetailBuilder() {
    }

    public static ChunkDetailResultPayload build(ServerLevel level, String dimension, int chunkX, int chunkZ) {
        long key = ChunkKeys.pack(chunkX, chunkZ);
        return new ChunkDetailResultPayload(1297305652, dimension, chunkX, chunkZ,
                tickets(level, key, chunkX, chunkZ), entities(level, key));
    }

    /**
     * 列出保持本区块被加载 / 模拟的票。
     *
     * <p>包括本区块自己的票 (距离 0), 以及其他正在更新的锚点上的票:
     * 其等级加上到本区块的切比雪夫距离后仍处于方块 tick 等级时收录。玩家加载票不从其他锚点收录。</p>
     */
    private static List<ChunkDetailResultPayload.TicketInfo> tickets(ServerLevel level, long key, int chunkX, int chunkZ) {
        ChunkMap chunkMap = level.getChunkSource().chunkMap;
        ChunkMapAccessor access = (ChunkMapAccessor) chunkMap;
        TicketStorage storage = access.getTicketStorage();
        List<ChunkDetailResultPayload.TicketInfo> out = new ArrayList<>();
        addOwnTickets(out, storage.getTickets(key), chunkX, chunkZ);

        // Only anchors present in the updating-chunks map are scanned, so tickets on chunks
        // outside it are never reported from a distance.
        for (LongIterator it = access.getUpdatingChunks().keySet().iterator(); it.hasNext(); ) {
            long anchor = it.nextLong();
            if (anchor == key) {
                continue;
            }
            // Chebyshev distance in chunks: anchor (5,-2) and query (3,1) give max(2, 3) = 3.
            int distance = Math.max(Math.abs(ChunkPos.getX(anchor) - chunkX),
                    Math.abs(ChunkPos.getZ(anchor) - chunkZ));
            // Prunes far anchors before their ticket list is fetched; addNearbyTickets recomputes
            // the same distance itself.
            if (distance > ChunkLevel.MAX_LEVEL) {
                continue;
            }
            addNearbyTickets(out, storage.getTickets(anchor), anchor, chunkX, chunkZ);
        }

        // 按最强等级、类型、锚点坐标排序, 超出上限的部分截掉。
        out.sort(Comparator.comparingInt(ChunkDetailBuilder::minLevel)
                .thenComparing(ChunkDetailResultPayload.TicketInfo::type)
                .thenComparingInt(ChunkDetailResultPayload.TicketInfo::anchorX)
                .thenComparingInt(ChunkDetailResultPayload.TicketInfo::anchorZ));
        // Truncation happens after sorting, so the strongest tickets are the ones kept.
        if (out.size() > ChunkDetailResultPayload.MAX_TICKETS) {
            out.subList(ChunkDetailResultPayload.MAX_TICKETS, out.size()).clear();
        }
        return out;
    }

    /** 票的最小等级 (两档里更强的一档); 负值视作无穷远。排序用。 */
    private static int minLevel(ChunkDetailResultPayload.TicketInfo ticket) {
        // MISMATCH is -1, so without this mapping a one-sided ticket would sort as strongest; load
        // -1 with sim 31 yields 31.
        int load = ticket.loadLevel() < 0 ? Integer.MAX_VALUE : ticket.loadLevel();
        int sim = ticket.simLevel() < 0 ? Integer.MAX_VALUE : ticket.simLevel();
        return Math.min(load, sim);
    }

    /** 本区块自己的票: ticket 等级就是实际等级。 */
    private static void addOwnTickets(List<ChunkDetailResultPayload.TicketInfo> out, List<Ticket> tickets, int chunkX, int chunkZ) {
        // A null list is treated as no tickets at this key.
        if (tickets == null) {
            return;
        }
        for (Ticket ticket : tickets) {
            TicketType type = ticket.getType();
            int level = ticket.getTicketLevel();
            boolean load = type.doesLoad();
            boolean sim = type.doesSimulate();
            // Own tickets are kept only if they load or simulate and their own level is
            // block-ticking; the distance is zero, so no spreading applies.
            if (!(load || sim) || !ChunkLevel.isBlockTicking(level)) {
                continue;
            }
            out.add(new ChunkDetailResultPayload.TicketInfo(typeName(type), chunkX, chunkZ,
                    load ? level : ChunkDetailResultPayload.MISMATCH, sim ? level : ChunkDetailResultPayload.MISMATCH));
        }
    }

    /** 其他锚点上的票; 有效等级为票等级加上到本区块的距离, 仍为方块 tick 时才收录。 */
    private static void addNearbyTickets(List<ChunkDetailResultPayload.TicketInfo> out, List<Ticket> tickets,
                                         long anchor, int chunkX, int chunkZ) {
        if (tickets == null) {
            return;
        }
        int anchorX = ChunkPos.getX(anchor);
        int anchorZ = ChunkPos.getZ(anchor);
        int distance = Math.max(Math.abs(anchorX - chunkX), Math.abs(anchorZ - chunkZ));
        for (Ticket ticket : tickets) {
            TicketType type = ticket.getType();
            // Player-loading tickets are skipped only on other anchors; the queried chunk's own
            // player-loading tickets are still listed by addOwnTickets.
            if (type == TicketType.PLAYER_LOADING) {
                continue;
            }
            // Effective level at the queried chunk: a level-L ticket three chunks away gives L + 3
            // and is listed only if that value is still block-ticking.
            int spread = ticket.getTicketLevel() + distance;
            if (!ChunkLevel.isBlockTicking(spread)) {
                continue;
            }
            boolean load = type.doesLoad();
            boolean sim = type.doesSimulate();
            if (!(load || sim)) {
                continue;
            }
            out.add(new ChunkDetailResultPayload.TicketInfo(typeName(type), anchorX, anchorZ,
                    load ? spread : ChunkDetailResultPayload.MISMATCH, sim ? spread : ChunkDetailResultPayload.MISMATCH));
        }
    }

    private static String typeName(TicketType type) {
        // Tickets are named by registry path alone, while entities use the full identifier string;
        // a type with no path reads as unknown.
        String path = Ids.path(BuiltInRegistries.TICKET_TYPE, type);
        return path == null ? "unknown" : path;
    }

    private static List<ChunkDetailResultPayload.EntityInfo> entities(ServerLevel level, long key) {
        Map<String, Integer> counts = new HashMap<>();
        // Scans every entity of the level and filters by packed chunk key, so cost grows with the
        // level's total entity count; removed entities are skipped.
        for (Entity entity : level.getAllEntities()) {
            if (entity.isRemoved() || ChunkKeys.pack(entity) != key) {
                continue;
            }
            Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            counts.merge(id == null ? "unknown" : id.toString(), 1, Integer::sum);
        }
        List<ChunkDetailResultPayload.EntityInfo> out = new ArrayList<>(counts.size());
        counts.forEach((id, count) -> out.add(new ChunkDetailResultPayload.EntityInfo(id, count)));
        // Largest count first, ties broken by id: 12 cow, 12 zombie and 3 item sort as
        // minecraft:cow, minecraft:zombie, minecraft:item.
        out.sort(Comparator.comparingInt(ChunkDetailResultPayload.EntityInfo::count).reversed()
                .thenComparing(ChunkDetailResultPayload.EntityInfo::id));
        if (out.size() > ChunkDetailResultPayload.MAX_ENTITIES) {
            out.subList(ChunkDetailResultPayload.MAX_ENTITIES, out.size()).clear();
        }
        return out;
    }
}
