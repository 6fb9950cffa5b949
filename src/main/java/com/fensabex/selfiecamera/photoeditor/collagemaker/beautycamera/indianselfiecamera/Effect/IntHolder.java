/*
 * Wraps one int fixed at construction; there is no setter, so the value can only be read
 * afterwards.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.Effect;

public class IntHolder {

    private int value;

    public IntHolder(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
