// Stand-in for the game's button (class_4185): a click inside an active button runs its action.
package net.minecraft;

public class class_4185 extends class_364 {
	public boolean field_22763 = true; // active
	private final class_2561 message;
	private final class_4241 onPress;

	private class_4185(class_2561 message, class_4241 onPress) {
		this.message = message;
		this.onPress = onPress;
	}

	public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
		return new class_7840(new class_4185(message, onPress));
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// Ignores which mouse button was pressed and plays no click sound, unlike the game's
		// button, which takes only the left button and plays one.
		if (!field_22763) return false;
		onPress.onPress(this);
		return true;
	}

	@Override
	public void method_25394(class_332 gfx, int mouseX, int mouseY, float delta) {
		gfx.method_27534(class_310.method_1551().field_1772, message, x + field_22758 / 2, y + 6, field_22763 ? 0xFFFFFF : 0xA0A0A0);
	}

	public interface class_4241 {
		void onPress(class_4185 button);
	}

	public static class class_7840 {
		private final class_4185 button;

		private class_7840(class_4185 button) {
			this.button = button;
		}

		public class_7840 method_46434(int x, int y, int width, int height) {
			button.x = x;
			button.y = y;
			button.field_22758 = width;
			button.height = height;
			return this;
		}

		public class_4185 method_46431() {
			return button;
		}
	}
}
