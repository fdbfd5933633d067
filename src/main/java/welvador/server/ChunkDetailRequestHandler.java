/*
 * Answers a client's chunk detail request on the server. A request whose parse failed is logged
 * and dropped, and a protocol mismatch is only logged. After that, a player without permission, or
 * a request naming an unknown dimension, gets an empty result. Otherwise a detail built for the
 * requested chunk is sent back, so every path past the parse check sends exactly one reply.
 */
package welvador.server;

import welvador.WelvaDorMod;
import welvador.Permissions;
import welvador.mixins.EntityLevelAccessor;
import welvador.net.ChunkDetailRequestPayload;
import welvador.net.ChunkDetailResultPayload;
import welvador.sampler.ChunkDetailBuilder;
import welvador.util.Ids;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * 处理客户端发来的区块详情请求：在服务端构建详情并回包给请求的玩家。
 */
public final class ChunkDetailRequestHandler {

	private ChunkDetailRequestHandler() {
	}

	/**
	 * 处理一次区块详情请求。
	 *
	 * @param payload 客户端请求（区块 X/Z、维度与协议号）
	 * @param player  发出请求的玩家
	 */
	public static void handle(ChunkDetailRequestPayload payload, ServerPlayer player) {
		// 协议号为 -1 表示请求解析失败，此处仅记录并忽略这次请求
		if (payload.protocol() == ChunkDetailRequestPayload.MISMATCH) {
			WelvaDorMod.LOGGER.warn("玩家 {} 的 WelvaDor 区块详情请求解析不了，已忽略", playerName(player));
			return;
		}
		// 对面版本与本端不一致：不直接拒绝，仍按其请求执行（尽力而为）。
		if (payload.protocol() != 1297305652) {
			// A mismatch only warns; the request still goes through the same permission and
			// dimension checks below.
			WelvaDorMod.LOGGER.warn("玩家 {} 的 WelvaDor 版本与本端不一致（对面 {}，本端 {}），仍按其请求执行",
					playerName(player), payload.protocol(), 1297305652);
		}
		// 校验权限：无权则回一份空详情而非构建，既不泄露数据也不让客户端一直等待
		if (!Permissions.canUse(player.createCommandSourceStack())) {
			ServerPlayNetworking.send(player,
					ChunkDetailResultPayload.empty(payload.dimension(), payload.chunkX(), payload.chunkZ()));
			return;
		}
		// If the server is null, findLevel returns null and the empty reply is sent.
		MinecraftServer server = ((EntityLevelAccessor) player).welvador$level().getServer();
		ServerLevel level = findLevel(server, payload.dimension());
		if (level == null) {
			// 维度不存在：回一份空详情，避免客户端一直等待
			ServerPlayNetworking.send(player,
					ChunkDetailResultPayload.empty(payload.dimension(), payload.chunkX(), payload.chunkZ()));
			return;
		}
		ServerPlayNetworking.send(player, ChunkDetailBuilder.build(level, payload.dimension(),
				payload.chunkX(), payload.chunkZ()));
	}

	/**
	 * 按维度 id 字符串（经 {@link Ids#id}）在服务器列表里找到对应的 {@link ServerLevel}。
	 */
	@Nullable
	private static ServerLevel findLevel(@Nullable MinecraftServer server, String dimension) {
		if (server == null) {
			return null;
		}
		// Compares each level's id string from Ids.id with the requested one; the first match
		// wins, and no match yields null.
		for (ServerLevel level : server.getAllLevels()) {
			if (Ids.id(level.dimension()).equals(dimension)) {
				return level;
			}
		}
		return null;
	}

	private static String playerName(ServerPlayer player) {
		return player.getScoreboardName();
	}
}
