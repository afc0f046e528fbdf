// Stand-in for the game's client world (class_638): present while the client is in a world.
package net.minecraft;

public class class_638 {
}
