// Stand-in for the game's list of selectable rows (class_4280): rows drawn top to bottom from the list's top, scrolled, clicked and selected.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_364 {
	private final int itemHeight;
	private final List<E> rows = new ArrayList<>();
	private double scrollAmount;
	private E selected;

	public class_4280(class_310 client, int width, int height, int top, int itemHeight) {
		this.field_22758 = width;
		this.height = height;
		this.y = top;
		this.itemHeight = itemHeight;
	}

	protected void method_25339() {
		// Keeps the selected row, while the game's list also clears its selection here.
		rows.clear();
	}

	protected int method_25321(E entry) {
		rows.add(entry);
		return rows.size() - 1;
	}

	public void method_25307(double amount) {
		scrollAmount = Math.max(0, Math.min(amount, rows.size() * itemHeight + 4 - height));
	}

	public int method_25322() {
		return 220;
	}

	protected int method_25329() {
		return method_46426() + field_22758 / 2 + 124;
	}

	public class_364 method_25399() {
		return selected;
	}

	public E method_25336() {
		return selected;
	}

	public void method_25313(E entry) {
		selected = entry;
	}

	public int method_25342() {
		return method_46426() + field_22758 / 2 - method_25322() / 2 + 2;
	}

	public List<E> method_25396() {
		return rows;
	}

	protected int method_25337(int index) {
		return y + 4 - (int) scrollAmount + index * itemHeight;
	}

	private E rowAt(double mouseX, double mouseY) {
		if (!method_25405(mouseX, mouseY) || mouseX < method_25342() || mouseX > method_25342() + method_25322() || mouseX >= method_25329()) return null;
		int offset = (int) Math.floor(mouseY - y) + (int) scrollAmount - 4;
		return offset >= 0 && offset / itemHeight < rows.size() ? rows.get(offset / itemHeight) : null;
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		E row = rowAt(mouseX, mouseY);
		// Selects nothing here, while in the game a click that its row accepts also focuses and
		// selects that row.
		return row != null && row.method_25402(mouseX, mouseY, button);
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		class_364 focused = method_25399();
		return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
	}

	@Override
	public void method_25394(class_332 gfx, int mouseX, int mouseY, float delta) {
		E hovered = rowAt(mouseX, mouseY);
		for (int i = 0; i < rows.size(); i++) {
			int top = method_25337(i);
			// Draws no scrollbar, which the game's list shows when the rows overflow.
			if (top + itemHeight <= y || top >= y + height) continue;
			E row = rows.get(i);
			if (row == selected) gfx.method_25294(method_25342() - 2, top - 2, method_25342() + method_25322() - 2, top + itemHeight - 2, 0xFF808080);
			row.method_25343(gfx, i, top, method_25342(), method_25322(), itemHeight - 4, mouseX, mouseY, row == hovered, delta);
		}
	}

	public abstract static class class_4281<E extends class_4281<E>> extends class_364 {
		public abstract class_2561 method_37006();

		public abstract void method_25343(class_332 gfx, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float delta);
	}
}
