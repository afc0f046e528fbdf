package wellero.skinchanger;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import standin.Launcher;

/** The mod started once, as the launcher starts it, in a new game directory; and what the tests share. */
final class TestGame {
	static final class_310 CLIENT;
	static final MinecraftServer SERVER;
	static final UUID OWN_UUID;
	static final int SOUND_STATE_AT_START;

	static {
		try {
			CLIENT = Launcher.start(Files.createTempDirectory("game").toFile());
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		SERVER = CLIENT.method_1562().server();
		OWN_UUID = CLIENT.method_1548().method_44717();
		SOUND_STATE_AT_START = SkinManager.clickSoundState;
	}

	/** An empty skins folder, no skin applied, no screen, no search, the first sound setting. */
	static void clean() {
		for (File file : SkinManager.getSkinsFolder().listFiles()) file.delete();
		SkinManager.setSkin(new PlayerSkinInfo(null, null, null));
		SkinManager.lastSearchQuery = "";
		SkinManager.clickSoundState = 0;
		CLIENT.method_1507(null);
	}

	static class_3222 join(String name) {
		class_3222 player = new class_3222(UUID.nameUUIDFromBytes(name.getBytes()));
		SERVER.join(player);
		return player;
	}

	/** A skin whose pixels differ by place; a slim one has column 54 of rows 20 to 31 transparent. */
	static byte[] png(int width, int height, boolean slim) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, 0xFF000000 | (x % 64 * 4 << 16) | (y % 64 * 4 << 8));
		if (slim) for (int y = 20; y < 32; y++) image.setRGB(54, y, 0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static File skin(String name, byte[] bytes) throws IOException {
		File file = new File(SkinManager.getSkinsFolder(), name);
		Files.write(file.toPath(), bytes);
		return file;
	}

	static List<String> draw(int mouseX, int mouseY) {
		return CLIENT.render(mouseX, mouseY).calls;
	}

	static boolean drawn(String line) {
		return draw(0, 0).contains(line);
	}

	/** The y of a list row's name as drawn, or -1 when the row is not drawn. */
	static int rowY(String shownName) {
		Pattern row = Pattern.compile("text \"" + Pattern.quote(shownName) + "\" at 38,(\\d+) .*");
		for (String line : draw(0, 0)) {
			Matcher matcher = row.matcher(line);
			if (matcher.matches()) return Integer.parseInt(matcher.group(1));
		}
		return -1;
	}

	static void tickUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			CLIENT.tick();
		}
	}
}
