// Stand-in for the game's resource id (class_2960): a namespace and a path, equal by both.
package net.minecraft;

public record class_2960(String namespace, String method_12832) {
	public static class_2960 method_60655(String namespace, String path) {
		return new class_2960(namespace, path);
	}

	@Override
	public String toString() {
		return namespace + ":" + method_12832;
	}
}
