// Stand-in for the game's texture made from an image (class_1043).
package net.minecraft;

public record class_1043(class_1011 image) {
}
