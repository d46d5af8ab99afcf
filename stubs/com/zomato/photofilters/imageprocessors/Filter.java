// Stand-in for Zomato's photofilters Filter: a named filter whose processFilter changes the
// picture's pixels through a 4x5 colour matrix (getPixels/setPixels maths). A Filter made with no
// matrix leaves the picture as it is.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {
    private final String name;
    private final float[] matrix;

    /** A filter that leaves the picture as it is. */
    public Filter() {
        this("Normal", null);
    }

    /** matrix: 4 rows (R, G, B, A) of 5 values (factors of R, G, B, A, then an offset 0..255). */
    public Filter(String name, float[] matrix) {
        // The real Filter takes no matrix; its effect comes from subfilters added afterwards.
        this.name = name;
        this.matrix = matrix;
    }

    public String getName() {
        return name;
    }

    /** Filters the bitmap in place when it is mutable (else a mutable copy) and returns it. */
    public Bitmap processFilter(Bitmap inputImage) {
        if (inputImage == null || matrix == null) {
            return inputImage;
        }
        Bitmap out = inputImage.isMutable() ? inputImage : inputImage.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        float[] m = matrix;
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
            px[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
    }
}
