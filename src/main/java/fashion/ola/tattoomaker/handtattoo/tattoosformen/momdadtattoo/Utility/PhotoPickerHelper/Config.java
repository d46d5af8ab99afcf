/*
 * Integer codes for the picker modes (camera, gallery-only chooser, or both), plus a request code
 * for picking one image.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.PhotoPickerHelper;

public class Config {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_CHOOSER_GALLERY_ONLY = 2;
    public static final int TYPE_CHOOSER_BOTH = 3;
    public static final int REQUEST_CODE_PICK_SINGLE_IMAGE = 1121;
}
