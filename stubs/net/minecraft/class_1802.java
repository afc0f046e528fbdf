// Stand-in for the game's item list (class_1802): the three items the mod draws.
package net.minecraft;

public class class_1802 {
	public static final class_1792 field_16315 = new class_1792("field_16315");
	public static final class_1792 field_8270 = new class_1792("field_8270");
	public static final class_1792 field_8077 = new class_1792("field_8077");
}
