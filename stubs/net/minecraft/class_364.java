// Stand-in for the game's screen element (class_364): what the stand-in widgets and list rows share, their bounds and focus.
package net.minecraft;

public abstract class class_364 {
	protected int x;
	protected int y;
	protected int field_22758; // width
	protected int height;
	private boolean focused;

	public boolean method_25402(double mouseX, double mouseY, int button) {
		return false;
	}

	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		return false;
	}

	public boolean method_25400(char chr, int modifiers) {
		return false;
	}

	public void method_25394(class_332 gfx, int mouseX, int mouseY, float delta) {
	}

	public boolean method_25405(double mouseX, double mouseY) {
		return mouseX >= x && mouseX < x + field_22758 && mouseY >= y && mouseY < y + height;
	}

	public boolean method_25370() {
		return focused;
	}

	public void method_25365(boolean focused) {
		this.focused = focused;
	}

	public void method_46421(int x) {
		this.x = x;
	}

	public int method_46426() {
		return x;
	}

	public int method_46427() {
		return y;
	}
}
