/*
 * Writes values to the Android debug log under the tag DFX, with one print overload for each type;
 * objects are logged only by whether they are null.
 */
package com.dortavel.curiosity;

import android.util.Log;

public class Debug {
    public static void print(String text){
        if(text == null){
            Log.d("DFX","[TEXT IS NULL]" );
        }else {
            Log.d("DFX",text);
        }
    }

    public static void print(int i){
        Log.d("DFX","" + i);
    }
    public static void print(float f){
        Log.d("DFX","" + f);
    }
    public static void print(double d){
        Log.d("DFX","" + d);
    }
    public static void print(Object o){
        Log.d("DFX", o == null ? "Object is NULL" : "Object is NOT NULL");
    }
    /**
     * Builds a comma-separated list with a comma after every element, so {1.5f, 2f} logs
     * "1.5,2.0," and an empty array logs an empty line.
     */
    public static void print(float[] arr){
        String str = "";
        int len = arr.length;
        for (int i = 0; i < len; i++) {
            str += arr[i] + ",";
        }
        Log.d("DFX", str);
    }
    public static void print(boolean b){
        if(b){
            Log.d("DFX", "TRUE");
        }else {
            Log.d("DFX", "FALSE");
        }
    }
}
