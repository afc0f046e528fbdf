// Stand-in for the game's living entity (class_1309): its UUID, rotations and visibility.
package net.minecraft;

import java.util.UUID;

public class class_1309 {
	public float field_6283; // body yaw
	public float field_6259; // head yaw
	public float field_6241; // previous head yaw
	private final UUID uuid;
	private float yaw;
	private float pitch;
	private boolean invisible;

	public class_1309(UUID uuid) {
		this.uuid = uuid;
	}

	public UUID method_5667() {
		return uuid;
	}

	public float method_36454() {
		return yaw;
	}

	public void method_36456(float yaw) {
		this.yaw = yaw;
	}

	public float method_36455() {
		return pitch;
	}

	public void method_36457(float pitch) {
		this.pitch = pitch;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void method_5648(boolean invisible) {
		this.invisible = invisible;
	}
}
