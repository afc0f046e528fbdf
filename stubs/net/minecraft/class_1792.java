// Stand-in for the game's item (class_1792): known by the name of its field in class_1802.
package net.minecraft;

public record class_1792(String name) {
}
