// Plain stand-in for Minecraft's ServerPlayer: the server's player, its stats, its open menu and its link to a client.
package net.minecraft.server.level;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
	/** The client at the other end of this player's connection; none for a fake player. */
	public @Nullable Minecraft client;
	private final Object2IntMap<Stat<?>> stats = new Object2IntOpenHashMap<>();
	private int containerCounter;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, profile);
		this.server = server;
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) level;
	}

	@Override
	public void awardStat(Stat<?> stat, int amount) {
		stats.mergeInt(stat, amount, Integer::sum);
	}

	public int getStat(Stat<?> stat) {
		return stats.getInt(stat);
	}

	/** Opens the provider's menu here and its copy, with its screen, on the client. */
	@Override
	public OptionalInt openMenu(@Nullable MenuProvider provider) {
		if (provider == null) {
			return OptionalInt.empty();
		}
		closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) {
			return OptionalInt.empty();
		}
		containerMenu = menu;
		Minecraft mc = client;
		if (mc != null) {
			MenuScreens.create(menu.getType(), mc, containerCounter, provider.getDisplayName());
			menu.setSynchronizer(new ContainerSynchronizer() {
				@Override
				public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
					AbstractContainerMenu copy = mc.player.containerMenu;
					if (copy != null && copy.containerId == menu.containerId) {
						copy.setItem(slot, stack);
					}
				}

				@Override
				public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
					AbstractContainerMenu copy = mc.player.containerMenu;
					if (copy != null && copy.containerId == menu.containerId) {
						// The game's packet carries each value as a short.
						copy.setData(id, (short) value);
					}
				}
			});
			menu.broadcastChanges();
		}
		return OptionalInt.of(containerCounter);
	}

	public void closeContainer() {
		if (containerMenu != null) {
			containerMenu.removed(this);
			containerMenu = null;
		}
	}

	/** Closes a menu that is no longer valid, else sends its contents to the client again. */
	public void tick() {
		if (containerMenu != null) {
			if (containerMenu.stillValid(this)) {
				containerMenu.broadcastChanges();
			} else {
				closeContainer();
			}
		}
	}
}
