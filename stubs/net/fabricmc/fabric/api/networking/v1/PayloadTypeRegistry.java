// Stand-in for the loader API's payload type registry, one a direction: the codec of each payload id, which turns a
// payload into the bytes that cross the stand-in connection (its id first) and back.
package net.fabricmc.fabric.api.networking.v1;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class PayloadTypeRegistry {
	private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry();
	private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry();
	private final Map<String, class_9139<? super class_9129, ? extends class_8710>> codecs = new HashMap<>();

	public static PayloadTypeRegistry playS2C() {
		return S2C;
	}

	public static PayloadTypeRegistry playC2S() {
		return C2S;
	}

	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
		// A second registration of the same id silently replaces the codec here, whereas Fabric's
		// registry throws on duplicates.
		codecs.put(id.id().toString(), codec);
	}

	@SuppressWarnings("unchecked")
	public byte[] encode(class_8710 payload) {
		String id = payload.method_56479().id().toString();
		class_9129 buf = new class_9129(Unpooled.buffer());
		class_9135.field_48987.encode(buf, id.getBytes(StandardCharsets.UTF_8));
		((class_9139<class_9129, class_8710>) codec(id)).encode(buf, payload);
		byte[] bytes = new byte[buf.buf.readableBytes()];
		buf.buf.readBytes(bytes);
		return bytes;
	}

	public class_8710 decode(byte[] bytes) {
		class_9129 buf = new class_9129(Unpooled.wrappedBuffer(bytes));
		return codec(new String(class_9135.field_48987.decode(buf), StandardCharsets.UTF_8)).decode(buf);
	}

	private class_9139<? super class_9129, ? extends class_8710> codec(String id) {
		class_9139<? super class_9129, ? extends class_8710> codec = codecs.get(id);
		if (codec == null) throw new IllegalArgumentException("No codec registered for payload " + id);
		return codec;
	}
}
