/*
 * Declares an empty class, FontUtils, with no fields or methods.
 */
package com.dortavel.curiositydesktop;

public class FontUtils {
	
}
