// Stand-in for the game's screen (class_437): its children, drawn in order; a click goes to the child under it, which takes
// focus; keys and typed characters go to the focused child, Escape closes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
	protected final class_2561 field_22785; // title
	protected class_310 field_22787;
	public int field_22789; // width
	public int field_22790; // height
	protected class_327 field_22793;
	private final List<class_364> children = new ArrayList<>();

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	/** As the game does when it shows the screen. */
	public void init(class_310 client, int width, int height) {
		field_22787 = client;
		field_22789 = width;
		field_22790 = height;
		field_22793 = client.field_1772;
		children.clear();
		method_25426();
	}

	protected void method_25426() {
	}

	protected <T extends class_364> T method_37063(T child) {
		children.add(child);
		return child;
	}

	public void method_25394(class_332 gfx, int mouseX, int mouseY, float delta) {
		for (class_364 child : children) child.method_25394(gfx, mouseX, mouseY, delta);
	}

	public void method_25420(class_332 gfx, int mouseX, int mouseY, float delta) {
		gfx.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_364 child : children) {
			if (child.method_25405(mouseX, mouseY) && child.method_25402(mouseX, mouseY, button)) {
				for (class_364 other : children) other.method_25365(other == child);
				return true;
			}
		}
		return false;
	}

	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode == 256) {
			method_25419();
			return true;
		}
		for (class_364 child : children) if (child.method_25370()) return child.method_25404(keyCode, scanCode, modifiers);
		return false;
	}

	public boolean method_25400(char chr, int modifiers) {
		for (class_364 child : children) if (child.method_25370()) return child.method_25400(chr, modifiers);
		return false;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}
}
