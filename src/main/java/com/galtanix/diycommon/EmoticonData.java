/*
 * Holds a serializable set of int and boolean values plus a list of drawing steps, with no
 * behaviour.
 */
package com.galtanix.diycommon;

import com.galtanix.diycommon.graphics.DrawStep;

import java.io.Serializable;
import java.util.ArrayList;

public class EmoticonData implements Serializable {
	private static final long serialVersionUID = 273923919219366779L;
	int b;
	ArrayList<DrawStep> dh;
	int e;
	boolean ev;
	int f;
	boolean fv;
	int m;
	boolean mv;
	int s;

}
