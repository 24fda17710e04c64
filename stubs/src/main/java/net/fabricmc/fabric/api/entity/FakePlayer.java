// Plain stand-in for Fabric API's FakePlayer: a server player without a client, one per level and profile.
package net.fabricmc.fabric.api.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
	private static final Map<List<Object>, FakePlayer> FAKE_PLAYERS = new HashMap<>();

	protected FakePlayer(ServerLevel level, GameProfile profile) {
		super(level.getServer(), level, profile);
	}

	public static FakePlayer get(ServerLevel level, GameProfile profile) {
		return FAKE_PLAYERS.computeIfAbsent(List.of(level, profile), key -> new FakePlayer(level, profile));
	}
}
