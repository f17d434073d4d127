/*
 * Makes a Path serializable by keeping its last moveTo point and a four-float entry for each
 * quadTo alongside the native path. Only x, y and ps go to the stream, and on reading the Path is
 * rebuilt by one moveTo and then one quadTo per entry. rescale scales the record and redraws from
 * it. reset swaps in an empty list, which quadTo needs, since the no-argument constructor leaves
 * ps null.
 */
package com.galtanix.smileydiy.graphics;

import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class SerializablePath extends Path implements Serializable  {
	private static final long serialVersionUID = 2933440303076072374L;
	
	public ArrayList<float[]> ps;
	public float x;
	public float y;
	
    public SerializablePath() {
    	super();
    }
    
    public SerializablePath(Path src, ArrayList<float[]> newPoints, float newX, float newY) {
    	super(src);
    	ps = newPoints;
    	x = newX;
    	y = newY;
    }
    	
    public SerializablePath(SerializablePath src) {
    	super(src);
    	ps = src.ps;
    	x = src.x;
    	y = src.y;
    }
	
    private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException {
    	x = aInputStream.readFloat();
    	y = aInputStream.readFloat();
    	ps = (ArrayList<float[]>) aInputStream.readObject();
    	// The superclass methods are used here, so rebuilding does not add entries to ps that was
    	// just read.
    	super.moveTo(x, y);
    	for(float[] point : ps) {
    		super.quadTo(point[0], point[1], point[2], point[3]);
    	}
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    	aOutputStream.writeFloat(x);
    	aOutputStream.writeFloat(y);
    	aOutputStream.writeObject(ps);
    }
        
    @Override
	public void moveTo(float x, float y) {
		super.moveTo(x, y);
		this.x = x;
		this.y = y;
	}
    
    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
    	super.quadTo(x1, y1, x2, y2);
    	ps.add(new float[]{x1, y1, x2, y2});
    }
    
    /**
     * Each coordinate, x and y included, is multiplied and then replayed. For example, with scale
     * 0.5 a start point of (100, 40) moves to (50, 20).
     */
    public void rescale(float scale) {
		super.reset();
		x *= scale;
		y *= scale;
		super.moveTo(x, y);
		
		for(float[] point : ps) {
			point[0] *= scale;
			point[1] *= scale;
			point[2] *= scale;
			point[3] *= scale;
			super.quadTo(point[0], point[1], point[2], point[3]);
		}
	}
    
    @Override
	public void reset() {
		super.reset();
		// This makes a new list, leaving any list shared through the copy constructor untouched.
		ps = new ArrayList<float[]>(10);
		x=0;
		y=0;
	}
}
