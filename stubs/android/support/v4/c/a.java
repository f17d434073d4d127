/*
 * Stand-in for the support library's array map under the name that Play services' nj uses; the
 * support library jar of this build has no such class. A plain hash map.
 */
package android.support.v4.c;

import java.util.HashMap;

public class a<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;
}
