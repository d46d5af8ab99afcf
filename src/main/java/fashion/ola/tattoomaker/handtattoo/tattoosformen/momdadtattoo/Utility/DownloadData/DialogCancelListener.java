/*
 * Callback the downloading dialog invokes with true when its close icon is tapped.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.DownloadData;

public interface DialogCancelListener {
    public void responce(Boolean yesOrNo);
}
