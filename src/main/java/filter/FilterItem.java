/*
 * Pairs a name with a matrix; the array is stored as passed, not copied.
 */
package filter;

/**
 * A named colour filter: a 4x5 colour matrix, or null for the plain image.
 */
public class FilterItem {

    public final String name;
    public final float[] matrix;

    public FilterItem(String name, float[] matrix) {
        this.name = name;
        this.matrix = matrix;
    }
}
