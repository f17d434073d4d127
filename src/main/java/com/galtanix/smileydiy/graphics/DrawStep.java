/*
 * Keeps one stroke's path, color, width, effect and degrees. The copy made in the constructor
 * duplicates the geometry, but it keeps the same ps list as the path passed in.
 */
package com.galtanix.smileydiy.graphics;

import java.io.Serializable;

public class DrawStep implements Serializable {
    private static final long serialVersionUID = -4222461241202219206L;

    public SerializablePath path;
    public int color;
    public float width;
    public int effect;
    public float degrees;

    public DrawStep(SerializablePath path, int color, float width, int effect, float degrees) {
        this.path = new SerializablePath(path);
        this.color = color;
        this.degrees = degrees;
        this.effect = effect;
        this.width = width;
    }

}
