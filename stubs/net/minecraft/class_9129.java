// Stand-in for the game's packet byte buffer (class_9129): holds a netty buffer.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_9129 {
	public final ByteBuf buf;

	public class_9129(ByteBuf buf) {
		this.buf = buf;
	}
}
