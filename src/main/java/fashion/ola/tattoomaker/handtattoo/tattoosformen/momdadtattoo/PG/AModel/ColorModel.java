/*
 * Pairs a color string, later parsed by ColorAdapter, with a flag that makes its row show the
 * selection mark.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.AModel;

public class ColorModel {

    public String color = "";
    public boolean isSelected = false;

    public ColorModel(String color, boolean isSelected) {
        this.color = color;
        this.isSelected = isSelected;
    }
}
