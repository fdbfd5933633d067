/*
 * Holds only the latest chunk detail reply in one static slot, together with a counter that
 * changes on every store or clear. A caller can compare version() with an earlier reading to see
 * whether the slot changed, and use dataFor to get the data only for the chunk it asked about.
 */
package welvador.client;

import java.util.List;

import welvador.net.ChunkDetailResultPayload;

import org.jetbrains.annotations.Nullable;

/**
 * 客户端侧按需区块详情：收到 {@link ChunkDetailResultPayload} 后暂存。
 * <p>
 * 单槽位——后收到的覆盖先收到的。
 * <p>
 * {@link #dataFor(String, int, int)} 只读当前暂存，<b>不在这里清空</b>；需要时调用 {@link #clear()}。
 */
public final class ClientChunkDetail {
    /** 一次请求的结果快照。{@code tickets}/{@code entities} 是不可变 List。 */
    public record Data(String dimension, int chunkX, int chunkZ,
                       List<ChunkDetailResultPayload.TicketInfo> tickets,
                       List<ChunkDetailResultPayload.EntityInfo> entities) {
    }

    private static @Nullable Data current;
    // 自增版本：每收到一次新结果或清空就 +1。
    private static long version;

    private ClientChunkDetail() {
    }

    /** 收到服务端回包：暂存，覆盖上一份。 */
    public static void accept(ChunkDetailResultPayload payload) {
        // List.copyOf makes unmodifiable copies, so later changes to the payload's lists do not
        // reach the stored Data. It throws if either list contains a null element.
        current = new Data(payload.dimension(), payload.chunkX(), payload.chunkZ(),
                List.copyOf(payload.tickets()), List.copyOf(payload.entities()));
        version++;
    }

    /** 读暂存；仅当维度与区块坐标都匹配才返回，否则 {@code null}（对应区块尚未回包或已被新结果覆盖）。纯读，不清空。 */
    public static @Nullable Data dataFor(String dimension, int chunkX, int chunkZ) {
        Data d = current;
        if (d == null || !d.dimension().equals(dimension)
                || d.chunkX() != chunkX || d.chunkZ() != chunkZ) {
            return null;
        }
        return d;
    }

    /** 当前暂存的版本号，每次收到新结果或清空时变化。 */
    public static long version() {
        return version;
    }

    /** 清空暂存。 */
    public static void clear() {
        current = null;
        // The version is bumped even when the slot was already empty, so every clear counts as a
        // change.
        version++;
    }
}
