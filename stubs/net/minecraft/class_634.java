// Stand-in for the client's connection to a server (class_634): the server and the client's player there.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public record class_634(MinecraftServer server, class_3222 player) {
}
