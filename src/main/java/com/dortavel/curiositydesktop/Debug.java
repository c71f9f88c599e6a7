/*
 * Logging and debug-drawing helpers: every print overload writes one line under the tag GDX
 * through Gdx.app.log. The render helpers draw with the static shapeRender, which Curiosity.create
 * assigns, so they can only run after create.
 */
package com.dortavel.curiositydesktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Debug {
	
	public static ShapeRenderer shapeRender;
	
	public static void print(String str){
		Gdx.app.log("GDX", str);
	}

	public static void print(int val){
		Gdx.app.log("GDX", ""+val);
	}
	public static void print(float val){
		Gdx.app.log("GDX", ""+val);
	}
	public static void print(double d){
		Gdx.app.log("GDX",""+d);
	}
	public static void print(Vector2 vec){
		Gdx.app.log("GDX", vec.x+ "," +vec.y);
	}
	
	public static void print(Rectangle rect){
		Gdx.app.log("GDX", rect.x+ "," +rect.y+ "," +rect.width+ "," +rect.height);
	}
	/**
	 * Logs only whether the argument is null, never its contents.
	 */
	public static void print(Object o){
		String str = "";
		str = (o == null)? "Object is NULL" :"Object is NOT NULL";
		Gdx.app.log("GDX", str);
	}
	
	/**
	 * Puts a comma after each value, so {1, 2} logs "1.0,2.0,", and an empty array logs an empty
	 * line.
	 */
	public static void print(float[] vec){
		String str = "";
		int len = vec.length;
		for(int i = 0; i < len; i++){
			  str += vec[i]+",";
		}
		Gdx.app.log("GDX",str);
	}
	public static void print(boolean b){
		if(b){
			Gdx.app.log("GDX", "TRUE");
		}else{
			Gdx.app.log("GDX", "FALSE");
		}
	}
	
	public static void deltaTime(){
		Gdx.app.log("GDX", ""+Gdx.graphics.getDeltaTime());
	}
	
	
	/**
	 * Calls begin and end itself, so it must not be called while shapeRender is already begun.
	 */
	public static void renderRectangle(Rectangle render){
		shapeRender.begin(ShapeRenderer.ShapeType.Filled);
		shapeRender.rect(render.x, render.y, render.width, render.height);
		shapeRender.end();
	}
	
	/**
	 * Takes a flat list of x, y pairs and draws an open polyline with no closing segment. For
	 * example, 6 floats run the loop at i = 0 and 2 and draw two segments.
	 */
	public static void renderPoly(float[]polyVertex){
		Debug.shapeRender.begin(ShapeRenderer.ShapeType.Line);
		for (int i = 0; i < polyVertex.length-2; i+=2)
			Debug.shapeRender.line(polyVertex[i],polyVertex[i+1],polyVertex[i+2],polyVertex[i+3]);
		Debug.shapeRender.end();
	}
	
	
}
