/*
 * Extends Path so a stroke made of one moveTo followed by quadTo segments can be serialized.
 * moveTo records the start in x and y, and quadTo appends each control and end point to ps,
 * alongside the native path. Serialization writes only these numbers, and readObject replays them
 * to rebuild the path. Path calls not overridden here are not recorded and are lost on
 * serialization or rescale. ps is null until reset or the four-argument constructor sets it, so a
 * default-constructed instance needs reset before quadTo.
 */
package com.galtanix.diycommon.graphics;

import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class SerializablePath extends Path implements Serializable {
	private static final long serialVersionUID = 2933440303076072374L;
	public ArrayList<float[]> ps;
	public float x;
	public float y;

	public SerializablePath() {
	}

	public SerializablePath(Path path, ArrayList<float[]> a_ps, float a_x, float a_y) {
		super(path);
		ps = a_ps;
		x = a_x;
		y = a_y;
	}

	/**
	 * ps is shared, not copied, so quadTo or rescale on either path changes the other's point
	 * list.
	 */
	public SerializablePath(SerializablePath path) {
		super(path);
		ps = path.ps;
		x = path.x;
		y = path.y;
	}

	// Restores the stored points and rebuilds the path from them
	private void readObject(ObjectInputStream a_stream) throws IOException,
			ClassNotFoundException {
		x = a_stream.readFloat();
		y = a_stream.readFloat();
		ps = (ArrayList<float[]>) a_stream.readObject();
		// Calls super directly so replaying does not append to ps while it is being iterated.
		super.moveTo(x, y);
		for (float[] ff : ps) {
			super.quadTo(ff[0], ff[1], ff[2], ff[3]);
		}
	}

	private void writeObject(ObjectOutputStream a_stream) throws IOException {
		a_stream.writeFloat(x);
		a_stream.writeFloat(y);
		a_stream.writeObject(ps);
	}

	@Override
	public int hashCode() {
		// Each compound assignment truncates to int: for a single point (10.7, 3.2), 0 + 10.7
		// gives 10, then 10 - 3.2 gives 6.
		int result = 0;
		for (float[] ff : ps) {
			result += ff[0];
			result -= ff[1];
		}
		return result;
	}

	@Override
	public void moveTo(float a_x, float a_y) {
		super.moveTo(a_x, a_y);
		x = a_x;
		y = a_y;
	}

	@Override
	public void quadTo(float a_x1, float a_y1, float a_x2, float a_y2) {
		super.quadTo(a_x1, a_y1, a_x2, a_y2);
		ps.add(new float[] { a_x1, a_y1, a_x2, a_y2 });
	}

	public void rescale(float a_scaleFactor) {
		// super.reset clears only the native path and keeps ps, unlike the overridden reset.
		super.reset();
		x *= a_scaleFactor;
		y *= a_scaleFactor;
		super.moveTo(x, y);
		for (float[] ff : ps) {
			// Points are scaled in place, so any path sharing this list sees them scaled too.
			ff[0] *= a_scaleFactor;
			ff[1] *= a_scaleFactor;
			ff[2] *= a_scaleFactor;
			ff[3] *= a_scaleFactor;
			super.quadTo(ff[0], ff[1], ff[2], ff[3]);
		}
	}

	@Override
	public void reset() {
		super.reset();
		// A new list replaces the old one, so copies that share the old list keep their points.
		ps = new ArrayList<float[]>(10);
		x = 0;
		y = 0;
	}
}
