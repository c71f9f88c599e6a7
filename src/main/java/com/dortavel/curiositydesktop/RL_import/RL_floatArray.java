/*
 * A FloatArray whose toArray reuses one cached output array and reallocates it only when it is too
 * small.
 */
package com.dortavel.curiositydesktop.RL_import;

import com.badlogic.gdx.utils.FloatArray;

public class RL_floatArray extends FloatArray {

    float[] outArray;

    public RL_floatArray () {
        super();
        outArray = new float[0];
    }

    @Override
    public float[] toArray () {
        // The returned array may be longer than size, and each call overwrites the previous
        // result.
        if (outArray.length < size) outArray = new float[this.size];
        System.arraycopy(items, 0, outArray, 0, size);
        return outArray;
    }

}
