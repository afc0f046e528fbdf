/*
 * Drives the skin screen's fetch box against a local HTTPS profile service that serves PNG files
 * from a temporary players folder. The tests cover downloading by URL, looking up a player name,
 * and the failure messages with their colours. Status text at 370,32 and the button colour are
 * read from the recorded draw calls.
 */
package wellero.skinchanger;

import static org.junit.jupiter.api.Assertions.*;
import static wellero.skinchanger.TestGame.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HexFormat;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpsServer;

import standin.ProfileServer;

/** Fetching through the screen's box (x 310) and button (x 288), the profile service answered by its local replacement. */
class SkinDownloadTest {
	/**
	 * While a fetch runs, this yellow status line is drawn; its disappearance is the signal that
	 * the fetch has ended.
	 */
	private static final String FETCHING = "centred text \"Fetching...\" at 370,32 #FFFF55";
	private static HttpsServer profileService;
	private static byte[] alex;

	@BeforeAll
	static void startProfileService() throws Exception {
		Path players = Files.createDirectories(Files.createTempDirectory("service").resolve("players"));
		alex = png(64, 64, true);
		Files.write(players.resolve("Alex.png"), alex);
		// x.png lies one level above the players folder, so the "../x" test can show that a path
		// outside the folder is refused.
		Files.write(players.resolve("../x.png"), alex);
		profileService = ProfileServer.start(players);
	}

	@AfterAll
	static void stopProfileService() {
		profileService.stop(0);
	}

	@BeforeEach
	void setUp() {
		clean();
		// Each test starts with the skins screen open.
		CLIENT.pressKey(75);
		CLIENT.tick();
	}

	/** Types the text into the emptied box, presses the button and waits for the fetch to end. */
	private static void fetch(String text) throws InterruptedException {
		CLIENT.click(442, 215);
		// The box is emptied first and then focused before typing, so text left by an earlier
		// fetch is not kept.
		CLIENT.click(350, 215);
		CLIENT.type(text);
		CLIENT.click(295, 215);
		// tickUntil gives up silently after 200 ticks of 50 ms (about 10 s), so a hung fetch shows
		// as a failed assertion afterwards.
		tickUntil(() -> !draw(0, 0).contains(FETCHING));
	}

	@Test
	void urlIsDownloadedIntoTheSkinsFolder() throws Exception {
		CLIENT.click(350, 215);
		// The last path part is the UTF-8 bytes of "Alex" in hex, "416c6578".
		CLIENT.type("https://sessionserver.mojang.com/textures/" + HexFormat.of().formatHex("Alex".getBytes(StandardCharsets.UTF_8)));
		CLIENT.click(295, 215);
		assertTrue(drawn(FETCHING));
		// Right after the click, before any tick, the button is drawn grey (#A0A0A0) while the
		// fetch runs.
		assertTrue(drawn("centred text \"\" at 298,216 #A0A0A0"));
		tickUntil(() -> !drawn(FETCHING));

		assertTrue(drawn("centred text \"Success!\" at 370,32 #55FF55"));
		assertTrue(drawn("centred text \"\" at 298,216 #FFFFFF"));
		// On success, the button turns white again and the box is emptied.
		assertTrue(drawn("text \"\" at 314,216 #E0E0E0"));
		File[] downloaded = SkinManager.getSkinsFolder().listFiles((dir, name) -> name.matches("downloaded_skin_\\d+\\.png"));
		assertEquals(1, downloaded.length);
		assertArrayEquals(alex, Files.readAllBytes(downloaded[0].toPath()));
		// "downloaded_skin_" is 16 characters, so the list shows it plus the first six digits, cut
		// at 22 and followed by "...".
		assertTrue(rowY(downloaded[0].getName().substring(0, 22) + "...") > 0);
	}

	@Test
	void playerNameIsLookedUpAndReplacesItsSkin() throws Exception {
		File earlier = skin("Alex.png", png(64, 64, false));
		fetch("Alex");
		assertTrue(drawn("centred text \"Success!\" at 370,32 #55FF55"));
		// Fetching a name whose file already exists overwrites that file with the downloaded
		// bytes.
		assertArrayEquals(alex, Files.readAllBytes(earlier.toPath()));
	}

	@Test
	void failuresAreShownAndReenableTheButton() throws Exception {
		fetch("   ");
		// Input of only spaces starts no fetch and draws no status line.
		assertTrue(draw(0, 0).stream().noneMatch(line -> line.contains(" at 370,32 ")));
		fetch("Nobody");
		assertTrue(drawn("centred text \"Player not found\" at 370,32 #FF5555"));
		fetch("../x");
		assertTrue(drawn("centred text \"Invalid skin name\" at 370,32 #FF5555"));
		// Nothing is written beside the skins folder either.
		assertFalse(new File(SkinManager.getSkinsFolder().getParentFile(), "x.png").exists());
		fetch("https://sessionserver.mojang.com/textures/00");
		// For this URL the failure message shown is the URL text itself, in red.
		assertTrue(drawn("centred text \"https://sessionserver.mojang.com/textures/00\" at 370,32 #FF5555"));
		assertTrue(drawn("centred text \"\" at 298,216 #FFFFFF"));
		// None of the failures leaves a file in the skins folder.
		assertEquals(0, SkinManager.getSkinsFolder().list().length);
	}
}
