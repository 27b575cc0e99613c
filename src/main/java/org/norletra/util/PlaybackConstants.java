/*
 * Two shared playback integer constants: a default mode and a maximum.
 */
package org.norletra.util;

public class PlaybackConstants {
	
	public static final int MODE_DEFAULT = 1;
	
	public static final int MAX_VALUE = 100;
}
