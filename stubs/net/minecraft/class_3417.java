// Stand-in for the game's sound list (class_3417): the two sounds the mod plays.
package net.minecraft;

public class class_3417 {
	public static final class_3414 field_15015 = new class_3414(class_2960.method_60655("minecraft", "field_15015"));
	public static final class_3414 field_14627 = new class_3414(class_2960.method_60655("minecraft", "field_14627"));
}
