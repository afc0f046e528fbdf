// Stand-in for the game's basic packet codecs (class_9135): a boolean, and a byte array after its length.
package net.minecraft;

public class class_9135 {
	public static final class_9139<class_9129, Boolean> field_48547 = class_9139.of((buf, value) -> buf.buf.writeBoolean(value), buf -> buf.buf.readBoolean());

	public static final class_9139<class_9129, byte[]> field_48987 = class_9139.of((buf, bytes) -> {
		buf.buf.writeInt(bytes.length);
		buf.buf.writeBytes(bytes);
	}, buf -> {
		byte[] bytes = new byte[buf.buf.readInt()];
		buf.buf.readBytes(bytes);
		return bytes;
	});
}
