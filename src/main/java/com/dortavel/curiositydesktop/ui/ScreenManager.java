/*
 * Keeps a registry of titled screens, drives each frame's update and render, and runs animated
 * vertical slides between screens. switchTo puts the manager into the in-transit phase with an
 * incoming and an outgoing screen. render then moves each screen by setting a translation on the
 * shared SpriteBatch and ShapeRenderer plus a scissor box, and updateIncomingTransition ends the
 * slide by making the incoming screen current. As the libgdx InputProcessor it flips y to a
 * bottom-left origin and forwards events to the current screen. Canvas size, scale, mouse position
 * and frame timing are published as static fields for other classes.
 */
package com.dortavel.curiositydesktop.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Debug;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_ui.Button;
import com.dortavel.curiositydesktop.RL_ui.UImanager;
import com.dortavel.curiositydesktop.basicBlock.GameObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ScreenManager implements InputProcessor {
	private RL_Screen_libgdx background;
	/**
	 * Last input kind seen: the input callbacks set it, and update reads it to detect a held touch
	 * and resets it to NORMAL at the end of every call.
	 */
	public static int mouseMode;
	/**
	 * Values for the phase field; NORMAL also serves as the idle value of mouseMode.
	 */
	public static final int NORMAL = 0;
	public static final int IN_TRANSIT = 1;
	public static final int MOUSE_UP = 1;
	public static final int MOUSE_DOWN = 2;
	public static final int MOUSE_DRAG = 3;
	public static final int MOUSE_MOVE = 4;
	public static final int MOUSE_PRESSED = 5;
	/**
	 * Fixed 0.02 s step (50 per second) that update uses as a schedule, comparing accumulated
	 * frameTime against it.
	 */
	private float frameRate = 1f/50f;
	public static float minFrameTime = .02f;
	public static boolean isSpecialFrame;
	public static float accFrameTime;
	public static int frameCount;
	public static float frameTime;
	public static int x, y;
	public static int width, height;
	private RL_Screen_libgdx incoming, current, outgoing;
	private int phase;
	private float transition_travel;
	private Interpolation transition_Interpolation;
	private float shadeAlpha = 1;
	private float fadeRate = .038f;
	private Rectangle bound;
	/**
	 * Number of render calls to skip drawing; render decrements it on every call, so it is
	 * negative when no freeze is running.
	 */
	private int freezeLength;
	Map<String, RL_Screen_libgdx> screenMap = new HashMap<String, RL_Screen_libgdx>();
	/**
	 * Canvas width divided by 800; the constructor copies it to the screen and game object
	 * classes.
	 */
	public static float scale = 1f;
	/**
	 * Screens to return to with navBack, newest last; entries can be null because switchTo logs
	 * whatever was current, including no screen at all.
	 */
	private LinkedList<RL_Screen_libgdx> navHistory = new LinkedList<RL_Screen_libgdx>();
	private SpriteBatch spritebatch = new SpriteBatch();
	private ShapeRenderer shapeRender = new ShapeRenderer();
	private UImanager uiMan = new UImanager();
	private TransitionType transition;
	private float activeFadeRate;
	private float transitionRate;
	public static float fps;
	public enum TransitionType {
		SLIDE_UP, SLIDE_DOWN;
	}
	
    public ScreenManager() {    	    	
    	Button.uiManager = uiMan;
    	width = Gdx.graphics.getWidth();//the width of the canvas
    	height = Gdx.graphics.getHeight();//the height of the canvas
    	// An in-out exponential ease whose base is the canvas height, used for every slide.
    	transition_Interpolation = new Interpolation.Exp( height, 1);
    	bound = new Rectangle( 0, 0, width, height);
    	// For example a 1600-pixel-wide canvas gives scale 2, so anything sized as base*scale is
    	// laid out against an 800-wide reference.
    	scale = width/800f;
    	RL_Screen_libgdx.scale = scale;
    	GameObject.scale = scale;
    	reset();
    	activeFadeRate = fadeRate;
    	transitionRate = .02f;
    	Debug.print( width + "   " + height);
    }
    
    public void addScreen( RL_Screen_libgdx screen) {
    	// Screens are keyed by title, so adding a second screen with the same title replaces the
    	// first.
    	screenMap.put( screen.getTitle(), screen);
    }
    
    public SpriteBatch getSpriteBatch() {
    	return spritebatch;
    }
    
    public ShapeRenderer getShapeRenderer() {
    	return shapeRender;
    }
    
    public UImanager getUIman() {
    	return uiMan;
    }
    
    public void reset() {
    	shadeAlpha = 1;
    	incoming = current = outgoing = null;
    	clearBackgroundUpdate();
    	navClear();
    }
    
    public Vector2 getAlignCenter( String screenTitle) {//if we need to return a position of an item centered on that page
    	// The title is not consulted; every screen gets the canvas center, with width/2 and
    	// height/2 done as integer division.
    	return new Vector2( width/2, height/2);
    }
    
    //generates that center position for any sprite
    public Vector2 centerSprite(Sprite renderMe) {
    	float xPos, yPos;
    	// Subtracts half the scaled sprite size from the canvas center; the sprite is moved to
    	// that position as well as the position being returned.
    	xPos = width/2 - (renderMe.getWidth()/2f) * renderMe.getScaleX();
    	yPos = height/2 - (renderMe.getHeight()/2f) * renderMe.getScaleY();
    	renderMe.setPosition( xPos, yPos);
    	return new Vector2( xPos, yPos);
    }
    
    public boolean navBack() {
    	if (!navHistory.isEmpty()) {//if there is some history
    		RL_Screen_libgdx screenMemento;
    		// Takes the newest entry; a null entry is still removed, and navBack then returns
    		// false.
    		screenMemento = navHistory.removeLast();//gets the last entry in the queue
    		if (screenMemento != null) {//if the screen is valid
        		// SLIDE_DOWN brings the previous screen in from one canvas height above, and
        		// logForBack false keeps the screen being left out of the history.
        		switchTo( screenMemento.getTitle(), false, TransitionType.SLIDE_DOWN, 0, null);//while we're removing a page, we don't want it added to the history
    			return true;		
    		}
    	}
    	return false;
    }
    
    //computes the ideal scale for an image of this resolution to fill up the canvas correctly
    public float getFillScale( float imageWidth, float imageHeight) {
    	float xScale = width/imageWidth;
    	float yScale = height/imageHeight;
    	// Picks the larger ratio so the image covers the canvas in both directions and is cropped
    	// in one. E.g. canvas 800x600 and image 400x400 give 2 and 1.5, so 2 is returned and the
    	// image becomes 800x800.
    	return xScale < yScale ? yScale : xScale;
    }
    
    public void navClear() {
    	navHistory.clear();
    }
    
    public void navAdd( RL_Screen_libgdx screen) {
    	navHistory.add( screen);
    }

    public int getSid(String title) {
    	// For an unknown title get returns null, and reading id from it throws
    	// NullPointerException.
    	return screenMap.get( title).id;
    }
    
    public int getSid() {
    	// current is only set when a slide finishes, so -1 comes back until the first transition
    	// has ended.
    	if ( current != null) return current.id;
    	else return -1;
    }
    
    public void switchTo(String title, boolean logForBack, TransitionType transition, float fadeTransmit) {
    	switchTo(title, logForBack, transition, fadeTransmit, null);
    }
    
    public void switchTo(String screenTitle, boolean logForBack, TransitionType transition, float fadeTransmit, String transferData) {
    	RL_Screen_libgdx switchIncoming = screenMap.get(screenTitle);//getting that screen from the records
    	// The transition type is stored even when the title is unknown and nothing else changes.
    	this.transition = transition;
    	if (switchIncoming != null) {
    		// The current screen becomes outgoing, but current itself stays unchanged until the
    		// slide finishes, so input events keep going to the screen being left.
    		this.outgoing = current;
    		if (outgoing != null) outgoing.onFadeoutStart();
        	incoming = switchIncoming;
        	phase = IN_TRANSIT;//the screen is in the process of fading
        	// If this is called during a slide, the incoming screen is replaced, travel restarts
        	// from 0, and outgoing becomes the old current screen again.
        	transition_travel = 0;
        	incoming.setTransferData( transferData);//attaching the passed data to the new incoming RL_Screen
        	incoming.onFadeInStart();
        	// On the very first switch outgoing is null, and that null is logged too.
        	if (logForBack) navHistory.addLast(this.outgoing);//adding the outgoing screen to the history records
        	// SLIDE_DOWN starts the incoming screen one canvas height up; SLIDE_UP leaves its
        	// offset alone, because in that mode the incoming screen stays still and the outgoing
        	// one slides away.
        	switch(this.transition) {
			case SLIDE_DOWN:
				incoming.getTranslateOffset().y = height;
				break;
			case SLIDE_UP:
				break;
			}
    	}
    }

    public void switchTo(String screenTitle, boolean logForBack, float fadeTransmit) {
    	switchTo(screenTitle, logForBack, TransitionType.SLIDE_UP, fadeTransmit, null);
    }
    
    public void switchTo(String screenTitle, boolean logForBack, float fadeTransmit, String data) {
    	switchTo(screenTitle, logForBack, TransitionType.SLIDE_UP, fadeTransmit, data);
    }
    
    public RL_Screen_libgdx getCurrentScreen() {
    	return current;
    }
    
    public boolean isInsideView( float xCoord, float yCoord) {
    	// The comparisons are strict, so points on the canvas edges count as outside.
    	return xCoord > 0 && xCoord < width && yCoord > 0 && yCoord < height;
    }
    
    public boolean isInsideView( Vector2 position) {
    	return position.x > 0 && position.x < width && position.y > 0 && position.y < height;
    }
    
    public void setBackgroundUpdate( String screenTitle) {
    	// The background screen is also updated each frame unless it is already being updated as
    	// current, incoming or outgoing; an unknown title sets it to null.
    	this.background = screenMap.get( screenTitle);
    }
    
    public void clearBackgroundUpdate() {
    	background = null;
    }
    
    public void setFreezeLength( int delay) {
    	// A freeze that is still running is neither extended nor shortened; a new delay is taken
    	// only once the counter is at zero or below.
    	if (freezeLength <= 0) freezeLength = delay;
    }
    
    public void fillWithBlack() {
        Gdx.gl.glClearColor( 0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);    	
    }
    
    public void update(){
    	x = Gdx.input.getX();
    	// libgdx reports y from the top, so subtracting it from height gives the bottom-left
    	// origin the screens use.
    	y = height - Gdx.input.getY();
    	float delta = Gdx.graphics.getDeltaTime();
    	frameCount++;
    	frameTime += delta;
    	isSpecialFrame = false;
    	// If touchDown set MOUSE_DOWN since the last update, the press is not reported this time;
    	// because mouseMode is reset at the end, a held touch is otherwise reported on every
    	// update.
    	if (mouseMode != MOUSE_DOWN && Gdx.input.isTouched() && current != null) {
    		current.mousePressed( x, y);
    		mouseMode = MOUSE_PRESSED;
    	}
    	switch ( phase ) {
    	case NORMAL://if the screen isn't in the process of fading
    		if (current != null) {
    			uiMan.update(delta, current.id);
        		// Catch-up step: when accumulated time passes frameCount*frameRate, one extra half
        		// step runs and is flagged. E.g. after 10 updates totalling 0.25 s, 0.25 > 0.2, so
        		// frameTime becomes 0.26, frameCount 11, and the screen gets an extra 0.01 s
        		// update; each such step closes the gap by 0.01 s.
        		if (frameTime > frameCount * frameRate) {
        			frameTime += frameRate/2;
        			frameCount += 1;
        			isSpecialFrame = true;
        			current.update(frameRate/2);
        		}

        		// The normal delta update runs on every frame, after any catch-up step.
        		current.update(delta);
        	}
        	// Skipped when the background screen is current, so that screen is not updated twice
        	// in one frame.
        	if (background != null && background != current) {
        		background.update(delta);
        	}
    		break;
    	case IN_TRANSIT://if the screen is involved in the fading transition
    		// During a slide both screens and their UI elements are updated, so the screen being
    		// left keeps animating.
    		if (incoming != null) {
    			uiMan.update( delta, incoming.id);
    			incoming.update(delta);
    		}
    		if (outgoing != null) {
    			uiMan.update(delta, outgoing.id);
    			outgoing.update(delta);
    		}
    		if (background != null && background != outgoing && background != incoming) {
    			background.update(delta);
    		}
    		break;
    	}
    	mouseMode = NORMAL;
    }
    
    public void syncUpdateTime() {
    	// Realigns the schedule with the count, so lag accumulated up to now no longer triggers
    	// catch-up steps.
    	frameTime = frameRate * frameCount;
    }

	public void render() {
		// While the counter is still positive after this decrement, the frame is neither cleared
		// nor drawn.
		freezeLength--;
		if ( freezeLength <= 0) {
	        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	        switch (phase) {	        
	        case NORMAL:
	        	if (current != null) {
	        		current.render(spritebatch);
	        		uiMan.render(spritebatch, current.id);
	        	}
	        	break;   	
	        case IN_TRANSIT:
	        	//if the transition is a slide
				//we enable the scissor area
	        	Gdx.gl20.glEnable(GL20.GL_SCISSOR_TEST);
	        	// Draw order decides which screen is on top, since the one drawn second covers the
	        	// first where they overlap.
	        	switch(transition) {
				case SLIDE_DOWN:
					//first render the outgoing and then the incoming on top
		    		if (outgoing != null) {
		    			updateOutgoingTransition();
		    			outgoing.render(spritebatch);
		    			uiMan.render(spritebatch, outgoing.id);
		    		}
		        	if (incoming != null) {
		        		updateIncomingTransition();
		        		incoming.render(spritebatch);
		        		uiMan.render(spritebatch, incoming.id);
		        	}
					break;
				case SLIDE_UP:
					//first render the incoming and then the outgoing on top because the incoming slides over the outgoing
		        	if (incoming != null) {
		        		// Here the incoming update runs first, so on the last step it can already
		        		// make incoming current and set phase to NORMAL before the outgoing screen
		        		// is drawn at travel 1, fully moved up by height.
		        		updateIncomingTransition();
		        		incoming.render(spritebatch);
		        		uiMan.render(spritebatch, incoming.id);
		        	}
		    		if (outgoing != null) {
		    			updateOutgoingTransition();
		    			outgoing.render(spritebatch);
		    			uiMan.render(spritebatch, outgoing.id);
		    		}
					break;
	        	}
	    		if ( phase == NORMAL) {//if the fade transition rendered is done, reset the translation settings
	        		Matrix4 shift = spritebatch.getTransformMatrix();
	        		shift.setTranslation(0f, 0f, 0f);
		        	spritebatch.setTransformMatrix(shift);
		    		shapeRender.setTransformMatrix(shift);
	    		}
	        	break;
	        }
	        // The scissor test is disabled on every drawn frame, including NORMAL frames where it
	        // was never enabled.
	        Gdx.gl20.glDisable(GL20.GL_SCISSOR_TEST);
		}
    }
	
	public void updateIncomingTransition () {
		// Stays at zero when SLIDE_UP has no outgoing screen, so the translation and the clip both
		// use y 0.
		Vector2 translate = new Vector2();
		if ( transition_travel < 1) {
			// Adding 0.02 per rendered frame brings travel to 1 after about 50 frames, and the
			// following call ends the slide.
			transition_travel += transitionRate;//updating how close the RL_Screen.. fade transition is to completion
			switch ( transition){
			case SLIDE_DOWN:
				translate = incoming.getTranslateOffset();
				// Eases from one canvas height above down to 0: at travel 0 the offset is height,
				// and at travel 1 it is 0; the value is written into the vector getTranslateOffset
				// returned.
				translate.y = transition_Interpolation.apply( height, 0f, transition_travel);
				break;
			case SLIDE_UP:
				if ( outgoing != null) {
					translate = incoming.getTranslateOffset();
					// Start and end are both 0, so the incoming screen stays in place while the
					// outgoing one slides away.
					translate.y = transition_Interpolation.apply( 0, 0f, transition_travel);
				}
				break;
			}
	    	//setting the translation offsets
	    	Matrix4 shift = spritebatch.getTransformMatrix();
	    	// The same translation is set on the batch and on the ShapeRenderer, so sprites and
	    	// shapes drawn next move together.
	    	shift.setTranslation(0f, translate.y, 0f);
	    	spritebatch.setTransformMatrix(shift);
	    	shapeRender.setTransformMatrix(shift);
		} else {//the transition is expected to end by the next cycle
			// Ending the slide clears the translation, tells the outgoing screen its fade-out
			// ended, and makes incoming current before its onFadeInEnd call.
			transition_travel = 1f;
			Matrix4 shift = spritebatch.getTransformMatrix();
    		shift.setTranslation(0f, 0f, 0f);
	    	spritebatch.setTransformMatrix(shift);
	    	shapeRender.setTransformMatrix(shift);
	    	if (outgoing != null) {
				outgoing.onFadeoutEnd();
			}
			current = incoming;
			phase = NORMAL;
			current.onFadeInEnd();
		}
		// Moves the scissor box's origin with the offset so drawing is clipped to the screen's
		// translated area; the box keeps the full canvas size.
		setClippingPosition(0, (int) translate.y);
	}
	
	public void updateOutgoingTransition () {
		Vector2 translate = new Vector2();
		switch(transition) {
		case SLIDE_DOWN:
			translate = outgoing.getTranslateOffset();
			// Start and end are 0, so in SLIDE_DOWN the outgoing screen stays put while the
			// incoming one slides down over it.
			translate.y = transition_Interpolation.apply( 0f, 0f, transition_travel);
			break;
		case SLIDE_UP:
			translate = outgoing.getTranslateOffset();//pulls translate from the outgoing screen as reference
			// The outgoing screen slides from 0 up to one canvas height as travel goes to 1.
			translate.y = transition_Interpolation.apply( 0, height, transition_travel);
			break;
		}
    	// Travel is only advanced in updateIncomingTransition; both branches here apply the same
    	// translation, and the else branch also clamps travel to 1.
    	if (transition_travel < 1) {
    		//setting the translation offsets
        	Matrix4 shift = spritebatch.getTransformMatrix();
    		shift.setTranslation(0f, translate.y, 0f);
        	spritebatch.setTransformMatrix(shift);
    		shapeRender.setTransformMatrix(shift);
    	} else {
    		transition_travel = 1f;
    		//setting the translation offsets
        	Matrix4 shift = spritebatch.getTransformMatrix();
    		shift.setTranslation(0f, translate.y, 0f);
        	spritebatch.setTransformMatrix(shift);
    		shapeRender.setTransformMatrix(shift);
    	}
    	setClippingPosition(0, (int) translate.y);
	}
	
	/**
	 * Draws a full-canvas black rectangle with alpha shadeAlpha, enabling blending only for this
	 * draw.
	 */
	public void renderShade() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRender.begin( ShapeRenderer.ShapeType.Filled);
		shapeRender.setColor( 0, 0, 0, shadeAlpha);
		shapeRender.rect( 0, 0, width, height);
		shapeRender.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	public void setBlend( boolean enabled) {
		if( enabled ) {
			Gdx.gl.glEnable(GL20.GL_BLEND);
			// Standard alpha blending: the source is weighted by its alpha and the destination by
			// one minus that alpha.
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			Gdx.gl.glDisable(GL20.GL_BLEND);
		}
	}
	
    /**
     * Only the current screen is disposed; other registered screens are not disposed here.
     */
    public void dispose(){
    	if (current != null) {
    		current.dispose();
    	}
    	spritebatch.dispose();
    	shapeRender.dispose();
    }
    
    private void setClippingPosition( int x, int y) {
    	// glScissor takes window coordinates with a bottom-left origin, so a positive y clips
    	// everything below that line.
    	Gdx.gl20.glScissor(x, y, width, height);//Sets screen clipping according to the rectangular dimensions provided
    }

	@Override
	public boolean keyDown(int keycode) {
		// Input that arrives before the first screen is current is dropped.
		if (current != null) current.keyPressed( keycode);
		// Returning false tells libgdx the event was not consumed.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	//when a screen "touch"/click happens "down" is reported
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Touch y arrives with a top-left origin and is flipped the same way as the polled mouse
		// position in update.
		if (current != null) current.mouseDown(x, height - y);//reporting that the mouse is down
		mouseMode = MOUSE_DOWN;
		return false;
	}

	//when a screen "touch"/click finishes ("up")
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (current != null) current.mouseUp(x, height - y);
		mouseMode = MOUSE_UP;
		return false;
	}

	//a special state for a touch "down" event when it is dragging
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// Drag events reach the screen as mouseMove, while plain mouseMoved only records the mode.
		if (current != null) current.mouseMove(x, height - y);
		mouseMode = MOUSE_DRAG;
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		mouseMode = MOUSE_MOVE;
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	public void resume() {
		if (current != null) {
			current.onResume();
		}
	}
	
	public void onPause() {
		if (current != null) {
			current.onPause();
		}
	}

	public void renderBlackBackground() {
		shapeRender.setColor(0, 0, 0, 1);
		shapeRender.begin(ShapeRenderer.ShapeType.Filled);
		shapeRender.rect(0, 0, width, height);
		shapeRender.end();

	}
}
