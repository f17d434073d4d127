package com.galtanix.smileydiy.smiley;

import com.galtanix.smileydiy.graphics.DrawStep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable snapshot of the state of a {@link SmileyView}.
 */
public class SmileyData implements Serializable  {
	/**
	 * This value and the field names below must stay unchanged, or earlier saves no longer
	 * deserialize.
	 */
	private static final long serialVersionUID = -6028633015156551548L;
	
	// Field names are part of the serialized form.
	int b;
	ArrayList<DrawStep> dh;
	int e;
	boolean ev;
	int f;
	boolean fv;
	int m;
	boolean mv;
	int s;
	int sl;
}
