/*
 * Holds one recorded stroke as a serializable value: its path, colour, width, effect number and
 * rotation in degrees.
 */
package com.galtanix.diycommon.graphics;

import java.io.Serializable;

public class DrawStep implements Serializable {
	private static final long serialVersionUID = -4222461241202219206L;
	public SerializablePath path;
	public int color;
	public float degrees;
	public int effect;
	public float width;

	public DrawStep(SerializablePath a_path, int a_color, float a_width, int a_effect, float a_degrees) {
		// The path geometry is copied, but the copy shares the source's point list.
		path = new SerializablePath(a_path);
		color = a_color;
		degrees = a_degrees;
		effect = a_effect;
		width = a_width;
	}

	@Override
	public int hashCode() {
		// Hash comes from the path points only; equals is not overridden, so equality stays
		// identity.
		return path.hashCode();
	}

}
