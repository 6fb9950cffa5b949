/*
 * Builds 4x5 row-major colour matrices in which each output channel is a weighted sum of the input
 * channels plus the last column. Results are clamped to 0..255 when N_MagicImageView draws through
 * them.
 */
package data;

import filter.FilterItem;

/**
 * The filters offered in the strips; the first is the plain image.
 */
public class FilterRegistry {

    private static float[] tint(float r, float g, float b) {
        return new float[]{
                r, 0, 0, 0, 0,
                0, g, 0, 0, 0,
                0, 0, b, 0, 0,
                0, 0, 0, 1, 0};
    }

    private static float[] gray(float r, float g, float b) {
        // Each row is luminance with weights 0.3, 0.59 and 0.11, scaled per channel: for Sepia, a
        // grey of 100 becomes (107, 74, 43).
        return new float[]{
                0.3f * r, 0.59f * r, 0.11f * r, 0, 0,
                0.3f * g, 0.59f * g, 0.11f * g, 0, 0,
                0.3f * b, 0.59f * b, 0.11f * b, 0, 0,
                0, 0, 0, 1, 0};
    }

    private static float[] contrast(float c, float offset) {
        // Each channel becomes c * v + offset. For Contrast, 100 gives 90 and 200 gives 230.
        return new float[]{
                c, 0, 0, 0, offset,
                0, c, 0, 0, offset,
                0, 0, c, 0, offset,
                0, 0, 0, 1, 0};
    }

    /**
     * Index 0 has a null matrix, which the renderer treats as no colour filter.
     */
    public static final FilterItem[] FILTERS = {
            new FilterItem("Normal", null),
            new FilterItem("Mono", gray(1, 1, 1)),
            new FilterItem("Sepia", gray(1.07f, 0.74f, 0.43f)),
            new FilterItem("Warm", tint(1.15f, 1.0f, 0.8f)),
            new FilterItem("Cool", tint(0.85f, 1.0f, 1.2f)),
            new FilterItem("Bright", contrast(1.0f, 40)),
            new FilterItem("Contrast", contrast(1.4f, -50)),
            new FilterItem("Fade", contrast(0.7f, 50)),
            new FilterItem("Rose", tint(1.2f, 0.85f, 1.0f)),
            new FilterItem("Invert", new float[]{
                    -1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0}),
    };

    public static String getName(FilterItem filter) {
        return filter.name;
    }
}
