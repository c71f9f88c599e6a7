/*
 * Holds one static image index shared by every caller.
 */
package com.dortavel.curiositydesktop;

public class MediaManager {

	 public static int currentImageIndex;
}
