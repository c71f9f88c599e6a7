/*
 * Base for drawable objects: it holds a single Sprite or a set of animation frames, a display
 * position and a bound rectangle that is kept in step with position and scale. Each init overload
 * builds the texture region and sprite, sets the origin and the intrinsic and scaled sizes, then
 * calls setPosition. setPosition and setScale both fold in the mission image multiplier read from
 * Curiosity.missionControl, so that object must exist before any of them runs. Hit tests read the
 * bound or measure from _position, and the debug methods pause the sprite batch to draw shapes
 * over it.
 */
package com.dortavel.curiositydesktop.basicBlock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.ui.ScreenManager;

/**
 * The base class for all objects that need to display a specific image or animation. 
 * Uses either a sprite or SpriteBatch to visually display 
 */
public abstract class GameObject{
	
	
	/**
	 * Shared by every instance and read by each init and by setScale, so it must hold the wanted
	 * value before they run; a value of 0 gives zero widths and bounds.
	 */
	public static float scale;
	
	public int _originX = 0, _originY = 0;
	
	
	protected Sprite _spMain;
	protected float _scaleX = 1,_scaleY = 1;	// the dimension output
	protected float _scaledWidth = 1, _scaledHeight = 1;
	protected Texture _txMain;
	protected Vector2 _position = new Vector2();
	protected int _width,_height;
	protected int intrinsic_width;
	protected int intrinsic_height;
	
	protected float localScaleX;
	protected float localScaleY;
	
	protected float _animTime;
	protected Animation _anim;
	protected TextureRegion[] _frames;		
	public Rectangle bound = new Rectangle();
	protected float _rotation = 0;
	protected float _rotationOffset = 0;
	
	public boolean canCollide = false;
	
	
	/** Scales the sprite by the cruise screen display scale only */
	public void init(int x, int y, String texturePath, int textureWidth, int textureHeight, int originX, int originY, int posX, int posY)
	{
		// With a null path nothing is set up and the sprite stays null.
		if(texturePath != null)
		{
			
			_txMain = Curiosity.resourceMan.getTexture(texturePath);
			
			TextureRegion texRegion = new TextureRegion(_txMain, x, y, textureWidth, textureHeight);
			
			_spMain = new Sprite(texRegion);
			
			_originX = originX;
			_originY = originY;
			
			intrinsic_width = textureWidth;
			intrinsic_height = textureHeight;
			
			_width = (int) (intrinsic_width * scale);
			_height = (int) (intrinsic_height * scale);
			
			_spMain.setOrigin(originX, originY);
			
			// The screen scale is divided by Curiosity.detailScale and multiplied by the mission
			// image multiplier, e.g. 2 / 4 * 1 gives a sprite scale of 0.5.
			float cruiseScreenDisplayScale = (ScreenManager.scale / Curiosity.detailScale) * Curiosity.missionControl.getImageScaleMultiplier();
			
			_spMain.setScale(cruiseScreenDisplayScale);
			
			_position = new Vector2(posX,posY);
					
			bound = new Rectangle(posX,posY,_width * cruiseScreenDisplayScale,_height * cruiseScreenDisplayScale);
			
			// setPosition recomputes all four bound fields from _scaleX, _scaleY and the mission
			// multiplier, so the bound size set just above is replaced here; the same holds in the
			// next overload.
			setPosition(posX,posY);
		}
	}
	
	
	
	/** Scales the sprite by the cruise screen display scale only */
	public void init(TextureRegion texRegion, int originX, int originY, int posX, int posY)
	{
		
		_spMain = new Sprite(texRegion);
		
		_originX = originX;
		_originY = originY;
		
		intrinsic_width = texRegion.getRegionWidth();
		intrinsic_height = texRegion.getRegionHeight();
		
		_width = (int) (intrinsic_width * scale);
		_height = (int) (intrinsic_height * scale);
		
		_spMain.setOrigin(originX, originY);
		
		float cruiseScreenDisplayScale = (ScreenManager.scale / Curiosity.detailScale) * Curiosity.missionControl.getImageScaleMultiplier();
		
		_spMain.setScale(cruiseScreenDisplayScale);
		
		_position = new Vector2(posX,posY);
				
		bound = new Rectangle(posX,posY,_width * cruiseScreenDisplayScale,_height * cruiseScreenDisplayScale);
		
		setPosition(posX,posY);
	}	

	/** Reads a single tile from the image file and scales it by the given local scale */
	public void init(int x, int y, String fileLocation, int tileWidth, int tileHeight, int originX, int originY, int posX, int posY, float scale)
	{
		init(x,y,Curiosity.resourceMan.getTexture(fileLocation), tileWidth, tileHeight, originX, originY, posX, posY, scale);
		
	}

	
	
	/** Reads a single tile from the texture and scales it by the given local scale */
	public void init(int x, int y, Texture _txMain, int tileWidth, int tileHeight, int originX, int originY, int posX, int posY, float scale)
	{
		float missionScale = Curiosity.missionControl.getImageScaleMultiplier();		
		
		localScaleX =  scale;
		
		// Keeps the local scale given here so getOrgLocalScale still returns it after later
		// setScale calls.
		orgLocalScale = new Vector2(scale,scale);
		
		this._txMain = _txMain;
		
		TextureRegion texRegion = new TextureRegion(this._txMain, x, y, tileWidth, tileHeight);
		
		_spMain = new Sprite(texRegion);
		
		_originX = originX;
		_originY = originY;
		
		intrinsic_width = tileWidth;
		intrinsic_height = tileHeight;
		
		// The pixel size folds in the global, local and mission scales, e.g. a 32-pixel tile with
		// global 2, local 0.5 and multiplier 1 stays 32; _scaleX below leaves the multiplier out
		// because setPosition and setScale apply it themselves.
		_width = (int) (intrinsic_width * GameObject.scale * scale * missionScale);
		_height = (int) (intrinsic_height * GameObject.scale * scale * missionScale);
		
		_spMain.setOrigin(originX, originY);
		
		_spMain.setScale(GameObject.scale * scale * missionScale);
		
		_position = new Vector2(posX,posY);
		
		this._scaleX = GameObject.scale *scale;
		this._scaleY = GameObject.scale *scale;
				
		bound = new Rectangle(posX,posY,_width,_height);
		
		setPosition(posX,posY);
	}

	/** Use for simple animations that don't incorporate angles */
	public void init(String fileLocation, int tileWidth, int tileHeight, int originX, int originY, int posX, int posY, int tilesX, int tilesY)
	{
		_txMain = Curiosity.resourceMan.getTexture(fileLocation);
		
		// Frame size is the texture size divided by the tile counts, e.g. 256 by 128 with 4 by 2
		// tiles gives eight 64-by-64 frames; the tile size arguments only feed the bound.
		TextureRegion[][] tempFrames = TextureRegion.split(_txMain, _txMain.getWidth() / tilesX, _txMain.getHeight() / tilesY);
		_frames = new TextureRegion[tilesX * tilesY];
		int index = 0;
		
		// Frames are copied row by row, so a frame's index is row * tilesX + column.
		for (int i = 0; i < tilesY; i++)
		{
			for (int j = 0; j < tilesX; j++)
			{
				_frames[index++] = tempFrames[i][j];
			}			
		}	
		_originX = originX;
		_originY = originY;
		
		intrinsic_width = tileWidth;
		intrinsic_height = tileHeight;
		
		_width = intrinsic_width;
		_height = intrinsic_height;

		_scaleX = ScreenManager.scale;
		_scaleY = ScreenManager.scale;
		
		// This overload builds no sprite and sets no _anim, so only the frames and the bound are
		// ready afterwards.
		_position = new Vector2();
				
		bound = new Rectangle(posX,posY,tileWidth,tileHeight);
		
		setPosition(posX,posY);
	}

	public void setPosition(float x, float y)
	{
		// The sprite's corner is offset by the origin so that the origin point lands on (x, y).
		if(_spMain != null)
			_spMain.setPosition(x - _originX, y - _originY);
		_position.x = x;
		_position.y =y;	
		
		float imageScale = Curiosity.missionControl.getImageScaleMultiplier();
		// The bound is shifted by the scaled origin, e.g. x 100, origin 16, scale 1 and multiplier
		// 1 give bound.x 84, and a 32-pixel intrinsic width gives width 32.
		this.bound.x = x - (_originX * _scaleX * imageScale);
		this.bound.y = y - (_originY * _scaleY * imageScale);
		this.bound.width = intrinsic_width * _scaleX * imageScale;
		this.bound.height = intrinsic_height * _scaleY * imageScale;
	}
	

	public void setAngle(float angle)
	{
		_rotation = angle;
		if(_spMain != null)
		{
			_spMain.setRotation(_rotation + _rotationOffset);
		}
	}
	

	
	public float getAngle()
	{
		return _rotation;
	}

	protected Vector2 orgLocalScale = new Vector2(1,1);
	
	public void setScale(float s, float t)
	{
		localScaleX = s;
		localScaleY = t;
		
		// Local scale is multiplied by the shared global scale, e.g. local 0.5 with global 2 gives
		// 1.
		_scaleX = localScaleX *GameObject.scale;
		_scaleY = localScaleY *GameObject.scale;
		
		float imageScale = Curiosity.missionControl.getImageScaleMultiplier();
		
		if(_spMain != null)
		_spMain.setScale((_scaleX * imageScale), (_scaleY * imageScale));
		
		// _width may already hold scales applied in init, so these products stack on top of them.
		_scaledWidth = _width * _scaleX;
		_scaledHeight = _height * _scaleY;
		
		// Only the bound size changes; its x and y keep the offsets from the last setPosition
		// until that is called again.
		this.bound.width = intrinsic_width * _scaleX * imageScale;
		this.bound.height = intrinsic_height * _scaleY * imageScale;
	}
	
	public Vector2 getOrgLocalScale()
	{
		return orgLocalScale;
	}
	
	public Vector2 getPosition()
	{
		return _position;
	}
	
	public float getScaledWidth()
	{
		return _scaledWidth;
	}
	
	public float getScaledHeight()
	{
		return _scaledHeight;
	}
		
	public abstract void update(float deltaTime);
	
	public void render(SpriteBatch spriteBatch) {	
		// Only the single sprite is drawn; when _anim is set this draws nothing.
		if(_anim == null)
		_spMain.draw(spriteBatch);
	}
	
	private float centerIconRadius = 3f;
	
	protected void debug(SpriteBatch sb)
	{
		debug(sb, false);
	}
	
	/**
	 * Must be called while the batch is between begin and end: the batch is ended so the shape
	 * renderer can draw, then restarted with normal alpha blending before returning.
	 */
	protected void debug(SpriteBatch sb, boolean drawCenter)
	{
		sb.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
        // The batch gets additive blending while GL blending is switched on so the translucent
        // green circle blends over the scene.
        sb.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        ShapeRenderer sr = Curiosity.screenMan.getShapeRenderer();
        
        
		sr.setColor(0,1,0,0.3f);
        // draw circle hit
        sr.begin(ShapeRenderer.ShapeType.Filled);
        // The circle radius is half the bound width, centered on the logical position.
        sr.circle(_position.x, _position.y, (bound.width / 2f));
        sr.end();        
        
        
        Gdx.gl.glDisable(GL20.GL_BLEND);

        
	       // The center dot is drawn after blending is switched off, so it is solid white.
	       debugCenter(sb);
		
		sb.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		sb.begin();
	}
	
	protected void debugCenter(SpriteBatch sb)
	{		
        ShapeRenderer sr = Curiosity.screenMan.getShapeRenderer();
		// draw center
		sr.setColor(1,1,1,1);
        sr.begin(ShapeRenderer.ShapeType.Filled);
        // The dot radius grows with the screen scale, e.g. 3 * 2 gives 6.
        sr.circle(_position.x, _position.y, (centerIconRadius * ScreenManager.scale));
        sr.end();	        
	}
	
	public void dispose()
	{
		// Releases the texture and drops the sprite; setPosition and setAngle skip a null sprite.
		_txMain.dispose();
		_spMain = null;
	}

	
	/** Detects hits within the bounding rectangle */
	public boolean isHit(float x, float y)
	{
		return (bound.contains(x, y));
	}
	
	/** Detects hits within boundings as a circle */
	public boolean isHitRadial(float x, float y)
	{
		float distSquare = _position.dst2(x, y);
		// This holds the squared full scaled width, so the hit radius is the whole width: with
		// _scaledWidth 10, a point 9 away gives 81 < 100 and counts as a hit.
		float radius = (_scaledWidth  * _scaledWidth);
		return (distSquare < radius);
	}
	
	/** Detects hits within boundings as a circle */ // this does not make any sense witha rectangle
	public boolean isHitRadial(Vector2 pos)
	{
		// Here the radius is half the sprite width times its x scale, e.g. 32 wide at scale 2
		// gives 32, compared as 1024 against the squared distance.
		float radius = (_spMain.getWidth() / 2f) * _spMain.getScaleX();
		float distSquare = _position.dst2(pos);
		
		return (distSquare < radius * radius);
	}
	
	
	public boolean isHit(Vector2 pos)
	{
		return (bound.contains(pos));
	}
	
	public boolean isScaledHit(float x, float y, float scale)
	{
		// A copy is grown so the stored bound is left unchanged.
		Rectangle temp = new Rectangle(bound);
		
		// This grows the rectangle on every side, e.g. x 0, width 10 and scale 0.5 give x -5 and
		// width 20, so the right edge moves to 15.
		temp.set(temp.x - (temp.width * scale), temp.y - (temp.height * scale), temp.width + 2 * (temp.width * scale), temp.height + 2 * (temp.height * scale));
		
		return temp.contains(x,y);
	}
}
