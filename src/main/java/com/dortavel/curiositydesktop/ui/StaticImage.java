/*
 * A GameObject whose update does nothing each frame.
 */
package com.dortavel.curiositydesktop.ui;

import com.dortavel.curiositydesktop.basicBlock.GameObject;

public class StaticImage extends GameObject{

	public StaticImage() {
		
	}
	
	@Override
	public void update(float delta){
		
	}

}
