/*
 * Pairs a font asset path, loaded as a Typeface by FontAdapter, with a flag that makes its row
 * show the selection mark.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.AModel;

public class FontModel {

    public String font = "";
    public boolean isSelected = false;

    public FontModel(String font, boolean isSelected) {
        this.font = font;
        this.isSelected = isSelected;
    }
}
