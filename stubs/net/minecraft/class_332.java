// Stand-in for the game's draw context (class_332), the renderer's stand-in: records each draw call as a line of text.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	public final List<String> calls = new ArrayList<>();
	private final class_4587 matrices = new class_4587();

	public void record(String line) {
		calls.add(line);
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int x, int y, int color) {
		method_25300(textRenderer, text.string(), x, y, color);
	}

	public void method_25300(class_327 textRenderer, String text, int x, int y, int color) {
		// Records x as given, while the game's context centres the text on x by moving it half its
		// width left.
		record(String.format("centred text \"%s\" at %d,%d #%06X", text, x, y, color & 0xFFFFFF));
	}

	public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
		record(String.format("text \"%s\" at %d,%d #%06X", text, x, y, color & 0xFFFFFF));
	}

	public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		record(String.format("texture %s at %d,%d size %dx%d", texture, x, y, width, height));
	}

	public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
		record(String.format("texture %s at %d,%d size %dx%d from %.0f,%.0f", texture, x, y, width, height, u, v));
	}

	public void method_51445(class_1799 stack, int x, int y) {
		record(String.format("item %s at %d,%d", stack.item().name(), x, y));
	}

	public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
		record(String.format("tooltip \"%s\" at %d,%d", text.string(), x, y));
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		record(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
	}

	public class_4587 method_51448() {
		return matrices;
	}

	/** The buffers handed to the entity renderer: it records into this context. */
	public class_332 method_51450() {
		return this;
	}

	/**
	 * Does nothing here, while the game's draw context flushes its buffered vertices to the
	 * screen.
	 */
	public void method_51452() {
	}
}
