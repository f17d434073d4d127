package com.galtanix.pandadiy.panda;

import com.galtanix.pandadiy.graphics.DrawStep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Field names and serialVersionUID form the saved format; renaming or retyping a field breaks
 * loading of earlier saves.
 */
public class PandaData implements Serializable  {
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
