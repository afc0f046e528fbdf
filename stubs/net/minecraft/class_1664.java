// Stand-in for the game's player model parts (class_1664); the mod names it only as a parameter type.
package net.minecraft;

public enum class_1664 {
	HAT
}
