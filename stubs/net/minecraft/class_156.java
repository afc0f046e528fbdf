// Stand-in for the game's utilities (class_156): the desktop's file manager only records what it was asked to open.
package net.minecraft;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class class_156 {
	private static final class_158 OPERATING_SYSTEM = new class_158();

	public static class_158 method_668() {
		return OPERATING_SYSTEM;
	}

	public static class class_158 {
		public final List<URI> opened = new ArrayList<>();

		public void method_673(URI uri) {
			opened.add(uri);
		}
	}
}
