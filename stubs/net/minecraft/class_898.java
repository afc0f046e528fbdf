// Stand-in for the game's entity render dispatcher (class_898): draws a visible player by recording, where the matrices
// put it, the skin texture and model of its method_52814().
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_898 {
	private boolean field_4684 = true; // name tags
	private boolean shadows = true;
	private Quaternionf cameraRotation;

	public void method_24196(Quaternionf rotation) {
		cameraRotation = rotation;
	}

	public void method_3948(boolean shadows) {
		this.shadows = shadows;
	}

	public void method_3954(class_1309 entity, double x, double y, double z, float yaw, float delta, class_4587 matrices, class_332 buffers, int light) {
		if (entity.isInvisible() || !(entity instanceof class_742 player)) return;
		Vector3f at = matrices.peek().transformPosition(new Vector3f((float) x, (float) y, (float) z));
		class_8685 skin = player.method_52814();
		buffers.record(String.format("player %s %s at %.0f,%.0f%s%s", skin.texture(), skin.model() == class_8685.class_7920.field_41122 ? "slim" : "wide",
				at.x, at.y, shadows ? " with shadow" : "", field_4684 ? " with name tag" : ""));
	}
}
