// Stand-in for the game's UUID helpers (class_4844): the UUID codec, two longs.
package net.minecraft;

import java.util.UUID;

public class class_4844 {
	public static final class_9139<class_9129, UUID> field_48453 = class_9139.of((buf, uuid) -> {
		buf.buf.writeLong(uuid.getMostSignificantBits());
		buf.buf.writeLong(uuid.getLeastSignificantBits());
	}, buf -> new UUID(buf.buf.readLong(), buf.buf.readLong()));
}
