package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.colorAdjustment;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour matrix filters for the editor's adjustment bars. Every value runs from -100 to 100 and 0
 * leaves the picture as it is.
 */
public class ColorFilterGenerator {
    /**
     * Luminance weights for red, green and blue; they sum to 1, so a grey pixel keeps its value
     * under the hue turn.
     */
    private static final float LUM_R = 0.213f, LUM_G = 0.715f, LUM_B = 0.072f;

    /**
     * Adds value * 255 / 100 to each colour channel.
     */
    public static ColorFilter adjustBrightness(int value) {
        // Example: value 20 gives offset 51, so each channel gains 51 of 255.
        float offset = value * 2.55f;
        return filter(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * Scales each channel by 1 + value / 100 around the middle grey 128.
     */
    public static ColorFilter adjustContrast(int value) {
        float scale = 1 + value / 100f;
        // Keeps 128 fixed: value 50 gives scale 1.5 and offset -64, and 128 * 1.5 - 64 = 128.
        float offset = 128 * (1 - scale);
        return filter(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * Saturation 1 + value / 100: -100 gives grey, 100 doubles the colour.
     */
    public static ColorFilter adjustSaturation(int value) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1 + value / 100f);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * Exposure in stops: each channel is multiplied by 2 ^ (value / 100).
     */
    public static ColorFilter adjustExposure(int value) {
        // Value 100 doubles each channel, -100 halves it and 0 gives scale 1.
        float scale = (float) Math.pow(2, value / 100f);
        return filter(new float[]{
                scale, 0, 0, 0, 0,
                0, scale, 0, 0, 0,
                0, 0, scale, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Turns the hue by value * 1.8 degrees (-180 to 180) and keeps the luminance.
     */
    public static ColorFilter adjustHue(int value) {
        // Example: value 50 gives 90 degrees, so cos is 0 and sin is 1.
        double angle = Math.toRadians(value * 1.8f);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        return filter(new float[]{
                LUM_R + cos * (1 - LUM_R) + sin * (-LUM_R), LUM_G + cos * (-LUM_G) + sin * (-LUM_G), LUM_B + cos * (-LUM_B) + sin * (1 - LUM_B), 0, 0,
                LUM_R + cos * (-LUM_R) + sin * 0.143f, LUM_G + cos * (1 - LUM_G) + sin * 0.140f, LUM_B + cos * (-LUM_B) + sin * -0.283f, 0, 0,
                LUM_R + cos * (-LUM_R) + sin * (-(1 - LUM_R)), LUM_G + cos * (-LUM_G) + sin * LUM_G, LUM_B + cos * (1 - LUM_B) + sin * LUM_B, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Tints the picture with a colour: each channel is scaled by that colour's channel / 255, so
     * white leaves the picture as it is.
     */
    public static ColorFilter adjustTemperature(int red, int green, int blue) {
        // Example: (255, 153, 51) scales red by 1, green by 0.6 and blue by 0.2.
        return filter(new float[]{
                red / 255f, 0, 0, 0, 0,
                0, green / 255f, 0, 0, 0,
                0, 0, blue / 255f, 0, 0,
                0, 0, 0, 1, 0});
    }

    private static ColorFilter filter(float[] matrix) {
        return new ColorMatrixColorFilter(new ColorMatrix(matrix));
    }
}
