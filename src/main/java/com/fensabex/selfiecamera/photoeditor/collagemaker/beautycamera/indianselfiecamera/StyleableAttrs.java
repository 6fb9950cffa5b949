/*
 * Exposes a public constant array of integer IDs for other code to read.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera;

public final class StyleableAttrs {
    public static final int[] attrIds = {
            16842976,
            16843049,
            16843685,
            2130968851,};
}
