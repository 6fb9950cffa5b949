/*
 * Holds process-wide static state: a shared string list and a counter.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera;

import java.util.ArrayList;

public class AppData {

    public static ArrayList<String> names;

    public static int counter;

}
