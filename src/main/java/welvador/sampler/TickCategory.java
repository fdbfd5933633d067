/*
 * Names the kinds of per-chunk work a scan times. A scan keeps its nanos and counts in arrays
 * indexed by ordinal, so the order here is also the order on the wire.
 */
package welvador.sampler;

/** One timed kind of per-chunk work. */
public enum TickCategory {
    ENTITIES,
    BLOCK_ENTITIES,
    CHUNK_TICKS,
    BLOCK_TICKS,
    FLUID_TICKS
}
