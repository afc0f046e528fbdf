// Stand-in for the loader API's packet sender handed to join listeners: sends a payload to the joining player.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

public interface PacketSender {
	void sendPacket(class_8710 payload);
}
