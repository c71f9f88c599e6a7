/*
 * Builds three GLSL shader programs on first request, caches each in its own field and returns the
 * cached program on later calls. All three transform a vPosition attribute by a u_worldView matrix
 * that the caller must set. The vertexShader and fragmentShader fields hold the sources of
 * whichever program was built last. A compile failure logs the shader log under ShaderError and
 * ends the process.
 */
package com.dortavel.curiositydesktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShaderManager {

	String vertexShader;
	String fragmentShader;
    ShaderProgram bitmap;
    ShaderProgram gradient;
    ShaderProgram point;
    
	public ShaderManager(){
	
	}
	
	//per-vertex colour shader
	public ShaderProgram gradient(){
		// Per-vertex a_color is interpolated and written out unchanged.
		if(gradient==null){

		 vertexShader = "attribute vec4 vPosition;      \n"
				 + "attribute vec4 a_color;\n" +
						"varying vec4 v_color;"+"uniform mat4 u_worldView;\n" +
				 "void main()                    \n" +

				 "{                              \n" +
				 "   v_color = a_color;\n"+
				 "   gl_Position = u_worldView*vPosition;    \n" +

				 "}                              \n";
			 fragmentShader ="#ifdef GL_ES                               \n" +
				 "precision mediump float;                   \n" +
				 "#endif                                     \n" +
				 
				 "varying vec4 v_color;\n"+
				 "void main()                                \n" +
				 "{                                          \n" +
				 "   gl_FragColor =v_color ; \n" +
				 "}";
		
		gradient= new ShaderProgram(vertexShader, fragmentShader);
		if(!gradient.isCompiled()){
			Gdx.app.log("ShaderError", gradient.getLog());
			System.exit(0);
		}
}
		return gradient;
	}

	//textured shader with fog, uses texcoord 0
	public ShaderProgram bitmap(){
		if(bitmap==null){

		 vertexShader = "attribute vec4 vPosition;      \n"
			 +"attribute vec2 a_texCoord0;\n" +
					"varying vec2 v_texCoords;varying vec4 v_position;"+"uniform mat4 u_worldView;\n" +
			 "void main()                    \n" +

			 "{                              \n" +
			 "   v_texCoords = a_texCoord0; \n" +
			 "   gl_Position = u_worldView*vPosition;    \n" +
			 "   v_position = gl_Position; \n" +
			 "}                              \n";
			 // Texels with alpha under 0.25 are discarded. Below clip-space y 2.0, the colour is
			 // mixed toward u_fogColor by f = clamp(0.07*z + u_intensity, 0, 1), and the mask adds
			 // back the texel's alpha. For z 5 and u_intensity 0.2, f = 0.55, giving 0.55*fog +
			 // 0.45*texel + (0,0,0,a). Elsewhere the texel is drawn unchanged.
			 fragmentShader ="#ifdef GL_ES                               \n" +
				 "precision mediump float;                   \n" +
				 "#endif                                     \n" +
				 "const vec4 v_mask = vec4(0,0,0,1);\n" +
				 "varying vec2 v_texCoords;\n" +
				 "varying vec4 v_position;\n" +

				 "vec4 v_tColor;\n" +
				 "vec4 v_mColor;\n" +

				 "float f_intensity;\n" +

				 "uniform vec4 u_fogColor;\n" +
				 "uniform float u_intensity;\n" +
				 "uniform sampler2D u_texture;\n" +

				 "void main()                                \n" +
				 "{                                          \n" +
				 "   v_tColor = texture2D(u_texture, v_texCoords);\n" +
				 "if(v_tColor.a<0.25){ discard; }else{\n" +
				 "   if(v_position.y<2.0){\n" +

				 "   v_mColor = v_mask * v_tColor;\n" +
				 "   f_intensity = clamp(0.07*v_position.z+u_intensity,0.0,1.0);\n" +

		         "   gl_FragColor = (u_fogColor*f_intensity) + (1.0-f_intensity)*v_tColor+v_mColor;\n" +
				 "}else{\n" +
				 "   gl_FragColor=v_tColor;\n" +
				"}\n" +
				 "}\n" +
				 "}";
		
		bitmap= new ShaderProgram(vertexShader, fragmentShader);
		if(!bitmap.isCompiled()){
			Gdx.app.log("ShaderError", bitmap.getLog());
			System.exit(0);
		}
}

		return bitmap;
	}

	
	/**
	 * Draws 14-pixel point sprites, each textured across its own area through gl_PointCoord, with
	 * alpha forced to 1.
	 */
	public ShaderProgram point(){
		if(point==null){

		 vertexShader = "attribute vec4 vPosition;      \n"
				 + "attribute vec4 a_color;\n" +
					"varying vec4 v_color;"+"uniform mat4 u_worldView;\n" +
				 "void main()                    \n" +

				 "{                              \n" +
				 "   v_color = a_color;\n"+
				 "   gl_PointSize =14.0; \n" +
				 "   gl_Position = u_worldView*vPosition;    \n" +

				 "}                              \n";
			 fragmentShader ="#ifdef GL_ES                               \n" +
				 "precision mediump float;                   \n" +
				 "#endif                                     \n" +
				 
				 "varying vec4 v_color;\n"+
				 "uniform sampler2D u_texture;\n" +
				 "void main()                                \n" +
				 "{                                          \n" +
				 "   gl_FragColor = texture2D(u_texture, gl_PointCoord);\n" +
				 "   gl_FragColor.a = 1.0;\n" +
				 "}";
		
		point= new ShaderProgram(vertexShader, fragmentShader);
		if(!point.isCompiled()){
			Gdx.app.log("ShaderError", point.getLog());
			System.exit(0);
		}
}

		return point;
	}
}
