// Stand-in for the game's client (class_310), the one instance: its game directory, world, local player, screen,
// connection, textures, sounds and key bindings, with the host's part: joining a world, ticks, key presses, mouse
// clicks, typed text and drawing the screen.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.server.MinecraftServer;

public class class_310 {
	private static class_310 instance;
	public final File field_1697; // game directory
	public class_742 field_1724; // local player
	public class_437 field_1755; // current screen
	public class_638 field_1687; // world
	public final class_327 field_1772 = new class_327();
	public final List<class_304> keyBindings = new ArrayList<>();
	public final int width = 480;
	public final int height = 240;
	private final class_320 session = new class_320("Player");
	private final class_1060 textureManager = new class_1060();
	private final class_1144 soundManager = new class_1144();
	private final class_898 entityRenderDispatcher = new class_898();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	public class_634 connection;

	public class_310(File gameDirectory) {
		this.field_1697 = gameDirectory;
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_320 method_1548() {
		return session;
	}

	public class_634 method_1562() {
		return connection;
	}

	public class_1060 method_1531() {
		return textureManager;
	}

	public class_1144 method_1483() {
		return soundManager;
	}

	public class_898 method_1561() {
		return entityRenderDispatcher;
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) screen.init(this, width, height);
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** Enters a world on the server as the session's player, whose payloads then reach this client. */
	public void joinWorld(MinecraftServer server) {
		field_1687 = new class_638();
		field_1724 = new class_742(field_1687, new GameProfile(session.method_44717(), session.name));
		class_3222 player = new class_3222(session.method_44717());
		player.connection = ClientPlayNetworking::receive;
		connection = new class_634(server, player);
		server.join(player);
	}

	/** One client tick: the work queued through execute, then the END_CLIENT_TICK listeners. */
	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
		ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(this));
	}

	/** A key press: to the open screen, else a press queued on each binding of that key. */
	public void pressKey(int keyCode) {
		if (field_1755 != null) field_1755.method_25404(keyCode, 0, 0);
		else keyBindings.stream().filter(binding -> binding.method_1417(keyCode, 0)).forEach(class_304::press);
	}

	public void click(int mouseX, int mouseY) {
		if (field_1755 != null) field_1755.method_25402(mouseX, mouseY, 0);
	}

	public void type(String text) {
		if (field_1755 != null) for (char chr : text.toCharArray()) field_1755.method_25400(chr, 0);
	}

	/** Draws the open screen with the mouse at the given place and returns what was drawn. */
	public class_332 render(int mouseX, int mouseY) {
		class_332 gfx = new class_332();
		if (field_1755 != null) field_1755.method_25394(gfx, mouseX, mouseY, 0.0F);
		return gfx;
	}
}
