/*
 * Drives SkinSelectionScreen through clicks, key presses and the draw calls the client records.
 * The tests cover list rows, search, the preview with its click sound, the bottom buttons, the
 * sound setting, opening the folder, two-step delete and the mod-list factory. Assertions match
 * recorded draw lines exactly, so coordinates, colours and shown names are all part of what is
 * checked.
 */
package wellero.skinchanger;

import static org.junit.jupiter.api.Assertions.*;
import static wellero.skinchanger.TestGame.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_156;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import wellero.skinchanger.compat.ModMenuIntegration;

/** The skin screen on a 480x240 client: rows from x 12, 220 wide; bottom buttons at y 210. */
class SkinScreenTest {
	@BeforeEach
	void setUp() {
		clean();
	}

	private static void open() {
		CLIENT.pressKey(75);
		CLIENT.tick();
	}

	private static void clickRow(String shownName) {
		// x 50 lies inside every row, and rowY gives the y of the row's drawn name.
		CLIENT.click(50, rowY(shownName));
	}

	private static boolean previewDrawn() {
		// A drawn player preview is a draw line that starts with "player ".
		return draw(0, 0).stream().anyMatch(line -> line.startsWith("player "));
	}

	private static PlayerSkinInfo info(String name) {
		// orElseThrow fails the test if the file is not listed.
		return SkinManager.getAvailableSkins().stream().filter(skin -> skin.name().equals(name)).findFirst().orElseThrow();
	}

	@Test
	void listShowsEachSkinWithItsHeadNameModelAndState() throws IOException {
		skin("short.png", png(64, 64, true));
		skin("a_skin_name_longer_than_25.png", png(64, 64, false));
		skin("bad.png", "no image".getBytes());
		skin("applied.png", png(64, 64, false));
		SkinManager.setSkin(info("applied.png"));
		open();

		int y = rowY("short");
		// The head is cut from the skin texture at 8,8 and drawn 20x20, six pixels above the name.
		// The texture name is the file name plus a numeric suffix.
		assertTrue(draw(0, 0).stream().anyMatch(line -> line.matches("texture minecraft:dynamic/custom_skin/short\\.png_\\d+ at 14," + (y - 6) + " size 20x20 from 8,8")));
		assertTrue(drawn("text \"Slim\" at 183," + y + " #AAAAAA"));
		int longY = rowY("a_skin_name_longer_tha...");
		// Hovering over the shortened row shows the full name, without ".png", as a tooltip.
		assertTrue(draw(50, longY).contains("tooltip \"a_skin_name_longer_than_25\" at 45," + longY));
		int badY = rowY("bad");
		assertTrue(drawn("text \"bad\" at 38," + badY + " #FF5555"));
		assertTrue(drawn("text \"Error\" at 177," + badY + " #FF5555"));
		assertTrue(draw(50, badY).contains("tooltip \"Invalid skin file!\" at 45," + badY));
		// The applied skin's row is prefixed with ◆ and drawn in green.
		assertTrue(drawn("text \"◆ applied\" at 38," + rowY("◆ applied") + " #55FF55"));
	}

	@Test
	void searchFiltersIsKeptAndIsCleared() throws IOException {
		skin("red.png", png(64, 64, false));
		skin("Blue.png", png(64, 64, false));
		open();
		CLIENT.click(20, 40);
		// Clicking at 20,40 focuses the search box. "bL" matches "Blue" regardless of case.
		CLIENT.type("bL");
		assertEquals(-1, rowY("red"));
		assertTrue(rowY("Blue") > 0);

		CLIENT.method_1507(null);
		open();
		// The query outlives the screen: closing and reopening keeps it, and only clean() resets
		// it.
		assertEquals(-1, rowY("red"));
		assertTrue(drawn("text \"bL\" at 14,36 #E0E0E0"));
		// The click at 217,40 clears the search.
		CLIENT.click(217, 40);
		assertTrue(rowY("red") > 0 && rowY("Blue") > 0);
		assertTrue(drawn("text \"\" at 14,36 #E0E0E0"));
	}

	@Test
	void clickedRowIsPreviewedWithItsSound() throws IOException {
		skin("pick.png", png(64, 64, true));
		skin("bad.png", "no image".getBytes());
		open();
		// played is the live list, so its size later counts sounds played after this line.
		List<?> played = CLIENT.method_1483().played;
		clickRow("pick");
		assertTrue(draw(0, 0).stream().anyMatch(line -> line.matches("player minecraft:dynamic/custom_skin/pick\\.png_\\d+ slim at 370,188")));
		assertTrue(drawn("centred text \"pick\" at 370,200 #FFFFFF"));
		assertEquals(class_3417.field_14627, CLIENT.method_1483().played.get(played.size() - 1).sound());
		SkinManager.clickSoundState = 1;
		clickRow("pick");
		// Sound state 0 plays field_14627, state 1 plays field_15015, and state 2 (below) plays
		// nothing.
		assertEquals(class_3417.field_15015, CLIENT.method_1483().played.get(played.size() - 1).sound());
		SkinManager.clickSoundState = 2;
		int count = played.size();
		clickRow("pick");
		assertEquals(count, played.size());

		clickRow("bad");
		assertTrue(drawn("texture sample-skin-changer:textures/gui/icon_bad_file.png at 354,138 size 32x32"));
		assertTrue(drawn("centred text \"bad\" at 370,200 #FF5555"));
		// A broken file shows an icon in place of the player preview, with the name in red.
		assertFalse(previewDrawn());
		// Clearing the pending skin shows the player again.
		CLIENT.click(60, 215);
		assertTrue(drawn("centred text \"Your Skin\" at 370,200 #AAAAAA"));
		assertTrue(previewDrawn());
	}

	@Test
	void applyAppliesThePendingSkinOnly() throws IOException {
		skin("apply.png", png(64, 64, false));
		open();
		CLIENT.click(200, 215);
		// Apply does nothing while no row is pending.
		assertNull(SkinManager.currentSkinInfo);
		clickRow("apply");
		CLIENT.click(200, 215);
		assertEquals(info("apply.png"), SkinManager.currentSkinInfo);
		assertTrue(rowY("◆ apply") > 0);
	}

	@Test
	void resetClearsPendingSelectionAndAppliedSkin() throws IOException {
		skin("first.png", png(64, 64, false));
		SkinManager.setSkin(info("first.png"));
		open();
		clickRow("◆ first");
		CLIENT.click(60, 215);
		// Reset clears both the pending row and the applied skin, so the row loses its ◆ prefix.
		assertNull(SkinManager.getSkinLocation(OWN_UUID));
		assertTrue(rowY("first") > 0);
		assertTrue(drawn("centred text \"Your Skin\" at 370,200 #AAAAAA"));
		// After the reset, no draw call uses the #FF808080 colour.
		assertTrue(draw(0, 0).stream().noneMatch(line -> line.endsWith("#FF808080")));
	}

	@Test
	void closeEscapeAndTheMenuKeyCloseUnlessABoxHasFocus() {
		open();
		CLIENT.click(130, 215);
		assertNull(CLIENT.field_1755);
		open();
		// Key code 256 closes the screen, as does the menu key below.
		CLIENT.pressKey(256);
		assertNull(CLIENT.field_1755);
		open();
		CLIENT.pressKey(75);
		assertNull(CLIENT.field_1755);
		open();
		CLIENT.click(20, 40);
		CLIENT.pressKey(75);
		// While the search box has focus, the menu key goes to the box and the screen stays open.
		assertInstanceOf(SkinSelectionScreen.class, CLIENT.field_1755);
	}

	@Test
	void soundButtonCyclesSavesAndShowsTheSetting() throws IOException {
		open();
		File config = new File(SkinManager.getSkinsFolder().getParentFile(), "config.properties");
		String[] icons = {"field_8270", "field_8077", "field_16315"};
		for (int state = 1; state <= 3; state++) {
			CLIENT.click(10, 215);
			// The button cycles the states 1, 2, 0 and writes the file each time. Clicks one to
			// three show field_8270, field_8077 and field_16315 in turn.
			assertEquals(state % 3, SkinManager.clickSoundState);
			assertTrue(Files.readString(config.toPath()).contains("clickSoundState=" + state % 3));
			assertTrue(drawn("item " + icons[state - 1] + " at 7,212"));
		}
	}

	@Test
	void folderButtonOpensTheSkinsFolder() {
		open();
		CLIENT.click(35, 215);
		List<?> opened = class_156.method_668().opened;
		// The client records opened URIs; the last one must be the skins folder.
		assertEquals(SkinManager.getSkinsFolder().toURI(), opened.get(opened.size() - 1));
	}

	@Test
	void deleteAsksOnceThenRemovesTheFileAndClearsItsSkin() throws IOException {
		File gone = skin("Gone Skin.png", png(64, 64, false));
		skin("keep.png", png(64, 64, false));
		SkinManager.setSkin(info("Gone Skin.png"));
		open();
		clickRow("◆ Gone Skin");
		int y = rowY("◆ Gone Skin");
		CLIENT.click(219, y + 4);
		// The first click on X turns it into a red "?" asking for confirmation.
		assertTrue(draw(219, y + 4).containsAll(List.of("text \"?\" at 217," + y + " #FF5555", "tooltip \"Are you sure?\" at 131," + (y + 4))));
		CLIENT.click(50, y);
		// Clicking anywhere else cancels, restoring the dark red X.
		assertTrue(drawn("text \"X\" at 217," + y + " #AA0000"));

		CLIENT.click(219, y + 4);
		// The second of these two clicks confirms the delete, which also clears the applied skin
		// since it was this file.
		CLIENT.click(219, y + 4);
		assertFalse(gone.exists());
		assertNull(SkinManager.currentSkinInfo);
		assertNull(SkinManager.getSkinLocation(OWN_UUID));
		assertTrue(drawn("centred text \"Skin deleted\" at 370,32 #FFBB00"));
		assertTrue(drawn("centred text \"Your Skin\" at 370,200 #AAAAAA"));
		assertEquals(-1, rowY("Gone Skin"));
		assertTrue(rowY("keep") > 0);
	}

	@Test
	void modListFactoryOpensOverItsParent() {
		class_437 parent = new class_437(null) {};
		CLIENT.method_1507(parent);
		CLIENT.method_1507(new ModMenuIntegration().getModConfigScreenFactory().create(parent));
		assertInstanceOf(SkinSelectionScreen.class, CLIENT.field_1755);
		CLIENT.click(130, 215);
		// The factory's screen closes back to the parent it was given.
		assertSame(parent, CLIENT.field_1755);
	}
}
