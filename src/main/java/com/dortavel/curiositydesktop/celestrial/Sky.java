/*
 * Draws a sky backdrop in three layers: a starfield image, a full-screen gradient quad and an
 * optional moon. setAltitude turns altitude into altIndex, which is 1 at the ground and 0 at or
 * above height. update turns altIndex into a tint and a star opacity and rewrites the quad's
 * vertex colors. render then draws the stars, the quad through the shared gradient shader, and the
 * moon with additive blending. The quad's colors come only from update, so it should run before
 * each render.
 */
package com.dortavel.curiositydesktop.celestrial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_import.RL_floatArray;
import com.dortavel.curiositydesktop.RL_import.RL_mesh_util;
import com.dortavel.curiositydesktop.RL_import.RL_shortArray;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class Sky {
	
	private TextureRegion tr_moon;

	float alpha = 0;

	private Mesh mesh;
	
	private float[] skyGradientArray = new float[24];
	
	private OrthographicCamera camera;
	private TextureRegion starfield;
	private int starFieldY;
	private float scale;
	private Vector2 moonPosition;
	private float altitude;
	private float height;
	private Color altColor;
	private Color color;
	private float altIndex;
	private float minAlpha;

	public Sky(Color color,float height) {
		this.height = height;
		altColor = new Color(0f,0f,0f,1f);
		this.color = color;
		starfield = new TextureRegion(Curiosity.resourceMan.getTexture("starfield.jpg"),0, 0, 800, 480);
		// Places the bottom of the 800x480 starfield so that its scaled top edge meets the top of
		// the screen.
		starFieldY = (int)(ScreenManager.height -480*ScreenManager.scale);
		scale = ScreenManager.scale;
		initGradientBackground();
		// With a 2x2 viewport centred on the origin, the quad's corners at -1 and 1 exactly fill
		// the view.
		camera = new OrthographicCamera(2, 2);
		moonPosition = new Vector2(600*scale,300*scale);
	}

	public void setMinAlpha(float i){
		minAlpha = i;
	}
	
	public void setAltitude(float m){
		altitude = m;
		// Example: with height 100, m=25 gives 0.75, and any m of 100 or more gives 0.
		altIndex =(float) 1 - (Math.max(0, Math.min(m, height)))/height;
	}

	public void update(float delta) {
		// The tint goes from black at altIndex 0 to the full sky color at altIndex 1.
		altColor.r = Interpolation.linear.apply(0, color.r, altIndex);
		altColor.g = Interpolation.linear.apply(0, color.g, altIndex);
		altColor.b = Interpolation.linear.apply(0, color.b, altIndex);
		// Example: altIndex 0.25 gives 1-0.5=0.5. Above 0.5 the lerp goes negative, so minAlpha
		// takes over as the floor.
		alpha = Math.max(minAlpha, Interpolation.linear.apply(1f, 0f, altIndex*2));
		// Only the color components of each vertex change; positions stay fixed
		skyGradientArray[2] = altColor.r;skyGradientArray[3] = altColor.g;skyGradientArray[4] = altColor.b;skyGradientArray[5] = 1f-alpha;
		// Each vertex holds six floats (x, y, r, g, b, a), so the colors start at offsets 2, 8, 14
		// and 20. The top-left and top-right vertices get a darker tint: red/2.2, green/3,
		// blue/4.5. The quad's alpha is 1-alpha, so it becomes opaque as the stars fade out.
		skyGradientArray[8] = altColor.r/2.2f;skyGradientArray[9] = altColor.g/3f;skyGradientArray[10] = altColor.b/4.5f;skyGradientArray[11] = 1f-alpha;
		skyGradientArray[14] = altColor.r/2.2f;skyGradientArray[15] = altColor.g/3f;skyGradientArray[16] = altColor.b/4.5f;skyGradientArray[17] = 1f-alpha;
		skyGradientArray[20] = altColor.r;skyGradientArray[21] = altColor.g;skyGradientArray[22] = altColor.b;skyGradientArray[23] = 1f-alpha;
		mesh.setVertices(skyGradientArray);
	}
	
	public Color getColor(){
		return color;
	}

	public void render(SpriteBatch sb) {
		// With minAlpha at zero or above, alpha is never negative, so this branch runs on every
		// frame.
		if(alpha>=0){
			sb.begin();
			sb.setColor(1, 1, 1, alpha);
			sb.draw(starfield,0,starFieldY,0, 0, 800, 480,scale,scale,0);
			sb.setColor(1, 1, 1, 1);
			sb.end();
			sb.flush();
			Curiosity.screenMan.setBlend(true);
		}
		camera.update();
		Curiosity.shader_gradient.begin();
		Curiosity.shader_gradient.setUniformMatrix("u_worldView", camera.combined);
		// A triangle fan over the four corners in order covers the whole quad.
		mesh.render(Curiosity.shader_gradient,GL20.GL_TRIANGLE_FAN);
		Curiosity.shader_gradient.end();
		if(alpha>=0){
			Curiosity.screenMan.setBlend(false);
		}
		//Render Moon
		if(tr_moon!=null){
			sb.begin();
			// The moon uses additive blending, and the standard alpha blend is restored before
			// end().
			sb.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			// The moon is fully opaque at altIndex 0 and half transparent at altIndex 1.
			sb.setColor(1, 1, 1, Interpolation.linear.apply(1f, 0.5f, altIndex));
			// The moon sinks 0.001 px per unit of altitude. For example, altitude 10000 at scale 1
			// lowers it by 10 px.
			sb.draw(tr_moon,moonPosition.x,moonPosition.y-(altitude*0.001f*scale),0, 0,tr_moon.getRegionWidth(),tr_moon.getRegionHeight(),scale,scale,0);
			sb.setColor(1, 1, 1, 1);
			sb.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			sb.end();
		}

	}

	public void setMoon(TextureRegion tr) {
		this.tr_moon = tr;
	}

	/*
	 * 
	 * Gradient Sky
	 */

	private void initGradientBackground() {
		Vector2 p1 = new Vector2(-1, -1);
		Vector2 p2 = new Vector2(-1, 1);
		Vector2 p3 = new Vector2(1, 1);
		Vector2 p4 = new Vector2(1, -1);
		// Color(0xFF) is opaque black. Every vertex color is overwritten by update.
		Color color1 = new Color(0xFF);
		Color color2 = new Color(0xFF);
		createMesh(p1,p2,p3,p4,color1,color2);
	}
	
	private void createMesh(Vector2 p1, Vector2 p2, Vector2 p3, Vector2 p4,Color color1,Color color2) {
		VertexAttribute posAttr = new VertexAttribute(VertexAttributes.Usage.Position, 2, "vPosition");
		VertexAttribute colAttr = VertexAttribute.ColorUnpacked();
		RL_floatArray fa = new RL_floatArray();
		RL_shortArray sa = new RL_shortArray();
		RL_mesh_util.addVertex(fa,sa,p1, color2);
		RL_mesh_util.addVertex(fa,sa,p2, color1);
		RL_mesh_util.addVertex(fa,sa,p3, color1);
		RL_mesh_util.addVertex(fa,sa,p4, color2);
		mesh = new Mesh(true,4, 4, posAttr, colAttr);
		// The 24-float array from the field initializer is replaced here. The fixed offsets in
		// update rely on this array holding four six-float vertices.
		skyGradientArray = fa.toArray();
		mesh.setVertices(skyGradientArray);
		mesh.setIndices(sa.toArray());
	}

}
