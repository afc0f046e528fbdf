// Stand-in for the game's text box (class_342): typed characters up to a maximum length, Backspace deletes, each change told to the listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_364 {
	private final class_327 textRenderer;
	private String text = "";
	private int maxLength = 32;
	private Consumer<String> listener;

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
		this.textRenderer = textRenderer;
		this.x = x;
		this.y = y;
		this.field_22758 = width;
		this.height = height;
	}

	public void method_1880(int maxLength) {
		// Keeps longer text uncut, unlike the game's text box, which trims it to the new maximum
		// and tells the listener.
		this.maxLength = maxLength;
	}

	public void method_1852(String text) {
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
		if (listener != null) listener.accept(this.text);
	}

	public void method_1863(Consumer<String> listener) {
		this.listener = listener;
	}

	public String method_1882() {
		return text;
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		return true;
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode != 259 || text.isEmpty()) return false;
		method_1852(text.substring(0, text.length() - 1));
		return true;
	}

	@Override
	public boolean method_25400(char chr, int modifiers) {
		if (text.length() >= maxLength) return false;
		method_1852(text + chr);
		return true;
	}

	@Override
	public void method_25394(class_332 gfx, int mouseX, int mouseY, float delta) {
		gfx.method_25303(textRenderer, text + (method_25370() ? "_" : ""), x + 4, y + 6, 0xE0E0E0);
	}
}
