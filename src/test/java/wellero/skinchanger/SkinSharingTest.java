/*
 * Checks skin sharing through SkinSyncPayload: the codec round trip, and the server relay that
 * stamps the sender's UUID and replays the latest skin to players who join. It also covers
 * applying received skins on the client tick, the PlayerInfoMixin handler that returns the custom
 * skin, and what applying or resetting sends. Client and server payloads pass as bytes through the
 * registry's encode and decode.
 */
package wellero.skinchanger;

import static org.junit.jupiter.api.Assertions.*;
import static wellero.skinchanger.TestGame.*;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8685;
import net.minecraft.class_9129;
import wellero.skinchanger.mixin.client.PlayerInfoMixin;
import wellero.skinchanger.network.SkinSyncPayload;

class SkinSharingTest {
	@BeforeEach
	void setUp() {
		clean();
	}

	private static SkinSyncPayload last(class_3222 player) {
		return (SkinSyncPayload) player.received.get(player.received.size() - 1);
	}

	/** A payload as the server sends it to this client. */
	private static void toClient(UUID uuid, boolean slim, byte[] bytes) {
		// Encoding here and receiving hands the payload to the client's receiver at once, within
		// this call.
		ClientPlayNetworking.receive(PayloadTypeRegistry.playS2C().encode(new SkinSyncPayload(uuid, slim, bytes)));
	}

	@Test
	void codecWritesAndReadsTheSameValues() {
		class_9129 buf = new class_9129(Unpooled.buffer());
		SkinSyncPayload.CODEC.encode(buf, new SkinSyncPayload(OWN_UUID, true, new byte[] {4, 2}));
		SkinSyncPayload read = SkinSyncPayload.CODEC.decode(buf);
		assertEquals(OWN_UUID, read.playerUuid());
		assertTrue(read.isSlim());
		assertArrayEquals(new byte[] {4, 2}, read.skinData());
	}

	@Test
	void serverRelaysToOthersUnderTheSendersUuidAndReplaysToJoiners() throws IOException {
		class_3222 sender = join("sender");
		class_3222 other = join("other");
		byte[] bytes = png(64, 64, false);
		// The sender claims another player's UUID here.
		ServerPlayNetworking.receive(sender, SERVER, PayloadTypeRegistry.playC2S().encode(new SkinSyncPayload(other.method_5667(), false, bytes)));

		// The server ignores the UUID claimed in the payload and relays under the sender's UUID
		// instead.
		assertEquals(sender.method_5667(), last(other).playerUuid());
		assertArrayEquals(bytes, last(other).skinData());
		// The sender never receives its own skin back.
		assertTrue(sender.received.stream().noneMatch(payload -> ((SkinSyncPayload) payload).playerUuid().equals(sender.method_5667())));
		// The client applies relayed skins only on its next tick.
		CLIENT.tick();
		assertNotNull(SkinManager.getSkinLocation(sender.method_5667()));

		ServerPlayNetworking.receive(sender, SERVER, PayloadTypeRegistry.playC2S().encode(new SkinSyncPayload(sender.method_5667(), true, bytes)));
		class_3222 joiner = join("joiner");
		var replayed = joiner.received.stream().map(payload -> (SkinSyncPayload) payload).filter(payload -> payload.playerUuid().equals(sender.method_5667())).toList();
		// After two sends, the joiner gets one replay, holding the latest (slim) skin.
		assertEquals(1, replayed.size());
		assertTrue(replayed.get(0).isSlim());
	}

	@Test
	void remoteSkinIsAppliedOnTheClientThread() throws IOException {
		UUID remote = UUID.randomUUID();
		toClient(remote, true, png(64, 64, true));
		// Receiving only queues the skin; it is applied on the client tick.
		assertNull(SkinManager.getSkinLocation(remote));
		CLIENT.tick();
		class_2960 location = SkinManager.getSkinLocation(remote);
		assertEquals(64, CLIENT.method_1531().textures.get(location).image().method_4307());
		assertTrue(SkinManager.isSlim(remote));

		toClient(remote, false, png(200, 64, false));
		byte[] noPng = new byte[40];
		noPng[19] = 64;
		noPng[23] = 64;
		toClient(remote, false, noPng);
		CLIENT.tick();
		// Neither the 200-wide image nor the bytes that are not a PNG replace the skin. Both are
		// queued before the one tick, and the earlier location stays.
		assertEquals(location, SkinManager.getSkinLocation(remote));

		toClient(remote, false, new byte[0]);
		CLIENT.tick();
		// Empty bytes remove the player's skin.
		assertNull(SkinManager.getSkinLocation(remote));
	}

	@Test
	void mixinReturnsTheCustomSkinOnlyForPlayersWithOne() throws Exception {
		UUID custom = UUID.randomUUID();
		toClient(custom, true, png(64, 64, true));
		CLIENT.tick();
		Method handler = PlayerInfoMixin.class.getDeclaredMethod("onGetSkin", CallbackInfoReturnable.class);
		// onGetSkin is not public, so it is invoked by reflection.
		handler.setAccessible(true);

		CallbackInfoReturnable<class_8685> withSkin = new CallbackInfoReturnable<>("method_52810", true);
		handler.invoke(entry(custom), withSkin);
		// With a custom skin, the handler cancels the lookup and returns that texture and the slim
		// model.
		assertTrue(withSkin.isCancelled());
		assertEquals(SkinManager.getSkinLocation(custom), withSkin.getReturnValue().texture());
		assertEquals(class_8685.class_7920.field_41122, withSkin.getReturnValue().model());

		CallbackInfoReturnable<class_8685> without = new CallbackInfoReturnable<>("method_52810", true);
		handler.invoke(entry(UUID.randomUUID()), without);
		// Without a custom skin, the callback is left uncancelled, so the normal lookup goes on.
		assertFalse(without.isCancelled());
	}

	/** The mixin as woven into a player list entry of this player. */
	private static PlayerInfoMixin entry(UUID uuid) {
		// method_2966 is overridden to give a profile with the wanted UUID, which is all the
		// handler reads here.
		return new PlayerInfoMixin() {
			@Override
			public GameProfile method_2966() {
				return new GameProfile(uuid, "player");
			}
		};
	}

	@Test
	void appliedAndResetSkinsReachAnotherPlayer() throws IOException {
		class_3222 other = join("watcher");
		byte[] bytes = png(64, 64, true);
		skin("mine.png", bytes);
		// The other player has joined, so applying sends the file to it.
		SkinManager.setSkin(SkinManager.getAvailableSkins().get(0));
		assertEquals(OWN_UUID, last(other).playerUuid());
		assertTrue(last(other).isSlim());
		assertArrayEquals(bytes, last(other).skinData());

		SkinManager.setSkin(new PlayerSkinInfo(null, null, null));
		// Resetting sends an empty byte array to the other player.
		assertEquals(0, last(other).skinData().length);
	}
}
