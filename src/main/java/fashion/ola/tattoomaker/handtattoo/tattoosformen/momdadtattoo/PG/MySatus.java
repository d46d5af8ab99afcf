/*
 * Shows the pictures listed by the server and lets the user open, share or save each one. onCreate
 * binds a two-column grid to Adapter_State_Image over imageList, then posts one request. Gson maps
 * the body to ImageListResponse, and each photo's url_o is appended to imageList. The adapter
 * reports taps through onVideoSelectListener with a type code, which either opens ImageListPager
 * on the same URL list or runs DownloadImage. DownloadImage fetches the bitmap off the main thread
 * and writes it through Utils.savePicture in onPostExecute, then shares it or confirms the save.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Adpter.Adapter_State_Image;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AsyncTaskExecutor;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ChangeConstants;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.alert_dialog.AlertDialogManager;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.asynchttptask.RequestHandler;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.asynchttptask.RequestListener;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.healper.DataUrls;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.objects.ImageListResponse;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Ideas: grid of the pictures listed by the settings server (url_o of each photo). A tap opens
 * ImageListPager on them (tabtype 1); share and download save the picture into the own folder
 * first.
 */
public class MySatus extends LocalActivity implements Adapter_State_Image.VideoSelectListener {
    /**
     * Passed to the adapter, and by position to the pager intent and the download. Only the
     * request callback adds to it, and nothing removes from it.
     */
    ArrayList<String> imageList = new ArrayList<>();
    Adapter_State_Image adapter_state_image;
    private final AlertDialogManager alert = new AlertDialogManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_status);
        updateActivity(this);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.header_name)).setText("Ideas");

        RecyclerView rv_status = findViewById(R.id.rv_status);
        rv_status.setLayoutManager(new GridLayoutManager(this, 2));
        adapter_state_image = new Adapter_State_Image(imageList, getActivity(), this);
        rv_status.setAdapter(adapter_state_image);
        GetImages();
    }

    private void GetImages() {
        // Answers come back on the main thread, so imageList and the adapter are updated without
        // extra locking.
        new RequestHandler(getActivity()).makeRequest(DataUrls.getUrlStatusImagesList(), DataUrls.getRequestParamsStart(getActivity()), new RequestListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    ImageListResponse response = new Gson().fromJson(new String(responseBody, "UTF-8"), ImageListResponse.class);
                    // HTTP error answers also arrive here from RequestHandler, so status 200 is
                    // required. A missing photoset leads to the server alert below; a null body or
                    // a null photo list leads to it too, through the catch.
                    if (statusCode == 200 && response != null && response.photoset != null) {
                        for (ImageListResponse.PhotoSet.Photo photo : response.photoset.photoList) {
                            imageList.add(photo.url_o);
                        }
                        // The return keeps the alert below for failures only.
                        adapter_state_image.notifyDataSetChanged();
                        return;
                    }
                } catch (Exception e) {
                    Debug.printException(e);
                }
                onServerError();
            }

            @Override
            public void onServerError() {
                alert.showAlertDialog(getActivity(), getString(R.string.server_alert), getString(R.string.msg_server_some_thing_wrong), null);
            }
        });
    }

    @Override
    public void onVideoSelectListener(int position, int type) {
        // 1 is a tap on a picture: the pager gets the URL list, the tapped index and tabtype 1,
        // where MyWorkAlbum sends 2 for its own files.
        if (type == 1) {
            Intent intent = new Intent(getActivity(), ImageListPager.class);
            intent.putStringArrayListExtra("imagepager", imageList);
            intent.putExtra("currentPos", position);
            intent.putExtra("tabtype", 1);
            startActivity(intent);
        } else if (type == 2 || type == 3) {
            // 2 means share and 3 means save. Both go through DownloadImage, and the flag tells it
            // whether to share after saving. Any other type is ignored.
            new DownloadImage(type == 2).executeAsync(imageList.get(position));
        }
    }

    /** Saves the picture at the given URL into the own folder, then shares it when asked to. */
    private class DownloadImage extends AsyncTaskExecutor<String, Bitmap> {
        private final boolean share;

        DownloadImage(boolean share) {
            this.share = share;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs off the main thread. A bad URL, a network error, or bytes that BitmapFactory
            // cannot decode all give null, which onPostExecute reports as a failed save.
            try (InputStream inputStream = new URL(params[0]).openStream()) {
                return BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                Debug.printException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The name is "PG_" followed by the current time in whole seconds; for example,
            // 12,345,678 ms gives "PG_12345". The picture is saved as PNG at quality 100, and a
            // null bitmap skips saving and counts as a failure.
            String path = result == null ? null : Utils.savePicture(getActivity(), result, "PG_" + System.currentTimeMillis() / 1000, 100, "png");
            if (path == null) {
                Toast.makeText(getApplicationContext(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            } else if (share) {
                // Sharing reads the saved file through the FileProvider in ChangeConstants, so it
                // works only with the written path, never with the remote URL.
                ChangeConstants.ShareImage(getActivity(), path);
            } else {
                Toast.makeText(getApplicationContext(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
