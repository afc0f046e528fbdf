/*
 * Checks the mod's client-side jobs in the launched test game. It covers the payload codecs in
 * both directions, the two key bindings, the skins folder, the settings file, scanning the folder
 * (including rewriting legacy files), and applying or resetting a skin. When a player has joined
 * the server, it also checks what that player receives.
 */
package wellero.skinchanger;

import static org.junit.jupiter.api.Assertions.*;
import static wellero.skinchanger.TestGame.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_304;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.class_8685;
import wellero.skinchanger.network.SkinSyncPayload;

class ClientJobsTest {
	@BeforeEach
	void setUp() {
		// TestGame starts the game once for all tests, so each test resets the shared static state
		// here to stay independent of test order.
		clean();
	}

	@Test
	void loadingRegistersPayloadKeysFolderAndSettings() {
		SkinSyncPayload payload = new SkinSyncPayload(OWN_UUID, true, new byte[] {1});
		// The registry throws when no codec exists for a payload's id, so a non-null round trip in
		// each direction shows the mod registered SkinSyncPayload for both.
		assertNotNull(PayloadTypeRegistry.playS2C().decode(PayloadTypeRegistry.playS2C().encode(payload)));
		assertNotNull(PayloadTypeRegistry.playC2S().decode(PayloadTypeRegistry.playC2S().encode(payload)));
		// Key code 75 is the one the other tests press to open the skins menu.
		assertTrue(KeyInputHandler.openSkinsMenuKey.method_1417(75, 0));
		assertFalse(KeyInputHandler.resetSkinKey.method_1417(-1, 0));
		assertTrue(CLIENT.keyBindings.contains(KeyInputHandler.resetSkinKey));
		assertEquals(new File(CLIENT.field_1697, "MrChair1sSkinChangerMod/skins"), SkinManager.getSkinsFolder());
		assertTrue(SkinManager.getSkinsFolder().isDirectory());
		// SOUND_STATE_AT_START is read in TestGame's static block right after launch, before any
		// clean() forces 0, so this is the value the mod set up itself in a fresh game directory.
		assertEquals(0, SOUND_STATE_AT_START);
	}

	@Test
	void openMenuKeyOpensTheScreenOnlyInAWorldWithNoScreen() {
		CLIENT.pressKey(75);
		// The screen opens on the tick, not on the key press itself.
		CLIENT.tick();
		assertInstanceOf(SkinSelectionScreen.class, CLIENT.field_1755);

		class_437 other = new class_437(null) {};
		CLIENT.method_1507(other);
		// This presses the binding directly, because the key press is ignored while another screen
		// is open.
		KeyInputHandler.openSkinsMenuKey.press();
		CLIENT.tick();
		assertSame(other, CLIENT.field_1755);

		CLIENT.method_1507(null);
		var player = CLIENT.field_1724;
		CLIENT.field_1724 = null;
		CLIENT.pressKey(75);
		CLIENT.tick();
		// The player is restored before the assertion, so a failure cannot leave later tests
		// without one.
		CLIENT.field_1724 = player;
		assertNull(CLIENT.field_1755);
	}

	@Test
	void boundResetKeyClearsTheSkinAndSendsEmptyBytes() throws IOException {
		// The other player joins first, so it is connected when setSkin broadcasts.
		class_3222 other = join("reset-key");
		skin("mine.png", png(64, 64, false));
		SkinManager.setSkin(SkinManager.getAvailableSkins().get(0));
		assertNotNull(SkinManager.getSkinLocation(OWN_UUID));

		class_304 reset = KeyInputHandler.resetSkinKey;
		reset.bind(82);
		CLIENT.pressKey(82);
		CLIENT.tick();
		// Setting the key back to -1 leaves the binding as later tests expect it.
		reset.bind(-1);
		assertNull(SkinManager.getSkinLocation(OWN_UUID));
		// A reset goes out as a payload whose skin bytes are an empty array.
		assertEquals(0, ((SkinSyncPayload) other.received.get(other.received.size() - 1)).skinData().length);
	}

	@Test
	void skinFolderListsConvertsAndFlags() throws IOException {
		skin("wide.png", png(64, 64, false));
		skin("Slim.PNG", png(64, 64, true));
		File legacy = skin("legacy.png", png(64, 32, false));
		skin("big.png", png(256, 256, false));
		skin("broken.png", "no image".getBytes());
		skin("notes.txt", "not listed".getBytes());
		Map<String, PlayerSkinInfo> skins = SkinManager.getAvailableSkins().stream().collect(Collectors.toMap(PlayerSkinInfo::name, Function.identity()));

		// Six files give five entries: the .txt file is skipped, the upper-case .PNG is kept, and
		// broken or oversized images are still listed with an error.
		assertEquals(5, skins.size());
		assertEquals(new PlayerSkinInfo("wide.png", class_8685.class_7920.field_41123, null), skins.get("wide.png"));
		assertEquals(class_8685.class_7920.field_41122, skins.get("Slim.PNG").model());
		// 256x256 exceeds the 128x128 limit named in the message.
		assertEquals("File too big! (Max 128x128)", skins.get("big.png").error());
		assertEquals("Invalid skin file!", skins.get("broken.png").error());
		assertNull(skins.get("legacy.png").error());
		var converted = ImageIO.read(new FileInputStream(legacy));
		// Listing rewrote the 64x32 file on disk as 64x64. With png()'s colours, the pixel
		// expected at (20, 52) has red 7*4=28 and green 20*4=80.
		assertEquals(64, converted.getHeight());
		// The left leg's front face is the right leg's, mirrored: (20, 52) takes (7, 20).
		assertEquals(0xFF000000 | (7 * 4 << 16) | (20 * 4 << 8), converted.getRGB(20, 52));
	}

	@Test
	void applyingASkinMapsItAndSendsItOnlyWhileConnected() throws IOException {
		class_3222 other = join("apply");
		byte[] bytes = png(64, 64, true);
		skin("slim.png", bytes);
		PlayerSkinInfo info = SkinManager.getAvailableSkins().get(0);

		SkinManager.setSkin(info);
		// Loading the same info again yields the location that setSkin stored.
		assertEquals(SkinManager.loadSkinFromFile(info), SkinManager.getSkinLocation(OWN_UUID));
		assertTrue(CLIENT.method_1531().textures.containsKey(SkinManager.getSkinLocation(OWN_UUID)));
		assertTrue(SkinManager.isSlim(OWN_UUID));
		// The sent bytes are the file's bytes, unchanged.
		assertArrayEquals(bytes, ((SkinSyncPayload) other.received.get(other.received.size() - 1)).skinData());

		var connection = CLIENT.connection;
		CLIENT.connection = null;
		int received = other.received.size();
		// With no connection, the reset still clears the skin locally, but nothing reaches the
		// other player.
		SkinManager.setSkin(new PlayerSkinInfo(null, null, null));
		CLIENT.connection = connection;
		assertNull(SkinManager.getSkinLocation(OWN_UUID));
		assertEquals(received, other.received.size());
	}

	@Test
	void settingsAreSavedAndReadBack() throws IOException {
		SkinManager.clickSoundState = 2;
		SkinManager.saveConfig();
		SkinManager.clickSoundState = 0;
		SkinManager.loadConfig();
		assertEquals(2, SkinManager.clickSoundState);

		File config = new File(SkinManager.getSkinsFolder().getParentFile(), "config.properties");
		// A value that is not a number leaves the setting as it was (2).
		Files.writeString(config.toPath(), "clickSoundState=loud");
		SkinManager.loadConfig();
		assertEquals(2, SkinManager.clickSoundState);
		// A file without the key gives the default of 0.
		Files.writeString(config.toPath(), "other=1");
		SkinManager.loadConfig();
		assertEquals(0, SkinManager.clickSoundState);
		// clean() empties only the skins folder, so the settings file beside it is removed here
		// for later tests.
		config.delete();
	}
}
