/*
 * A ShortArray whose toArray reuses one output buffer and reallocates only when size outgrows it.
 */
package com.dortavel.curiositydesktop.RL_import;

import com.badlogic.gdx.utils.ShortArray;

public class RL_shortArray extends ShortArray {

    short[] outArray = new short[0];

    public RL_shortArray() {
    }

    @Override
    public short[] toArray () {
        // The returned array may be longer than size, and every call returns the same shared
        // instance.
        if (outArray.length < size) outArray = new short[size];
        System.arraycopy(items, 0, outArray, 0, size);
        return outArray;
    }
}
