// Stand-in for the game's key binding (class_304): a bound key code and the presses queued for it.
package net.minecraft;

public class class_304 {
	public final String name;
	private int code;
	private int pressed = 0;

	public class_304(String name, class_3675.class_307 type, int code, String category) {
		this.name = name;
		this.code = code;
	}

	/** As the game's controls screen does: binds the key to another code. */
	public void bind(int code) {
		this.code = code;
	}

	/** Queues one press, as the game does for a key press with no screen open. */
	public void press() {
		pressed++;
	}

	public boolean method_1436() {
		if (pressed == 0) return false;
		pressed--;
		return true;
	}

	public boolean method_1417(int keyCode, int scanCode) {
		return keyCode != -1 && keyCode == code;
	}
}
