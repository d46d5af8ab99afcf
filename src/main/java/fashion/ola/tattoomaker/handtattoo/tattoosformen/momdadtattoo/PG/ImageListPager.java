/*
 * Shows a swipeable pager of images whose paths or URLs come in the launching intent, opened at a
 * given index, with a tab type choosing which action buttons appear. Init reads the extras, builds
 * ImgPagerAdp over the shared imglist, and keeps Imagepath and positionPager matched to the
 * visible page, and every button reads those two fields. Save, and share on tab 1, start
 * DownloadImage, which fetches the current image as a bitmap and passes it to storeImage; what
 * happens next depends on the DownloandType set just before. Delete asks for confirmation, removes
 * the file and its list entry, and refreshes the pager.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AsyncTaskExecutor;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ChangeConstants;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.PinchZoom.ImageMatrixTouchHandler;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ImageListPager extends LocalActivity  implements View.OnClickListener{
    /**
     * Kept as a field so Deleting can tell the pager that imglist changed.
     */
    ImgPagerAdp mImgPagerAdp;
    /**
     * Start index from the intent, 0 when absent; it must be a valid index into imglist or Init
     * throws at imglist.get.
     */
    int Currentpos;
    /**
     * Shared by the adapter, the page listener and Deleting, so removing an entry changes what all
     * three see.
     */
    ArrayList<String> imglist;
    /**
     * Index of the visible page, passed to the delete dialog when delete is tapped.
     */
    int positionPager;
    /**
     * Defaults to 1. Value 2 shows delete and hides save; any other value shows save. On share, 1
     * downloads and saves first, while any other value shares Imagepath directly.
     */
    int tabtype;
    LinearLayout  ll_delete, ll_save, ll_share, ll_back, ll_next;
    /**
     * Path or URL of the visible page, refreshed on page change and after a delete.
     */
    String Imagepath;
    /**
     * Written by onClick just before a download starts and read only later in storeImage, so it
     * must be set before DownlaondImage is called.
     */
    int DownloandType;
    /**
     * Stored under the FLAG_REFRESH_PAGER preference when the screen is left through
     * onBackPressed.
     */
    String flagdelete = "NO";
    /**
     * Set again by each save, in whole seconds, for example "PG_1700000000", so a later save does
     * not overwrite an earlier one. Both storeImage and the paths passed on to sharing rebuild it
     * as the save directory plus this name plus ".png".
     */
    String filename = "PG_" + System.currentTimeMillis() / 1000;

    /**
     * At most one delete dialog is kept; ShowDeleteDialog clears the old one before building a new
     * one.
     */
    private AlertDialog materialDialog;
    /**
     * Created on first use and reused for later downloads.
     */
    private ProgressDialog progressDialog;

    /**
     * Init comes after setContentView because it looks up the views of that layout; the ad
     * listener's callbacks are empty, so the ad result does not change this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepager);
        updateActivity(ImageListPager.this);
        loadInterstitialAd(new AdUtils.InterstitialAdLoadingListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdFailedToLoad() {}
        });
        loadBannerAd();

        Init();
    }

    /**
     * Passing true builds the dialog once and shows it unless it is already showing; false closes
     * it only if it is showing. Any exception is logged, not thrown, so the save flow goes on.
     */
    private void showProgressDialog(boolean show) {
        try {
            if (show) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
                    progressDialog.setMessage(getString(R.string.loading));
                    progressDialog.setTitle("");
                    progressDialog.setIndeterminate(true);
                    // The user may close the dialog, but the download keeps running and storeImage
                    // still gets its result.
                    progressDialog.setCancelable(true);
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                    progressDialog.hide();
                }
            }
        } catch (Exception ex) {
            Debug.printException(ex);
        }
    }

    /**
     * Flag_Mywork is reset to 0 here and set to 1 by Deleting.
     */
    private void Init() {
        HomeActivity.Flag_Mywork = 0;
        Bundle extras = getIntent().getExtras();
        // Without extras the activity ends before any view is touched; the return keeps the rest
        // of Init from running.
        if (extras != null) {
            imglist = extras.getStringArrayList("imagepager");
            Intent intent = getIntent();
            Currentpos = intent.getIntExtra("currentPos", 0);
            tabtype = intent.getIntExtra("tabtype", 1);
        } else {
            finish();
            return;
        }
        ll_next = findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView header = findViewById(R.id.header_name);
        header.setText("Images");
        Debug.e(TAG, "---tabtype---" + tabtype);
        Debug.e(TAG, "---currentPos---" + Currentpos);
        Debug.e(TAG, "---imglist---" + imglist);
        // Start page's path, so the buttons work before any swipe.
        Imagepath = imglist.get(Currentpos);
        positionPager = Currentpos;

        mImgPagerAdp = new ImgPagerAdp(this);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(mImgPagerAdp);
        // The adapter is set first so the start index is inside a populated pager.
        pager.setCurrentItem(Currentpos);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                Imagepath = imglist.get(position);
                positionPager = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        LinearLayout layout_back = findViewById(R.id.ll_back);
        // Replaces the listener set on the same view above; both call onBackPressed, so back
        // behaves the same.
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_delete = findViewById(R.id.ll_delete);
        ll_share = findViewById(R.id.ll_share);
        ll_save = findViewById(R.id.ll_save);

        ll_delete.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        // Example: tabtype 2 shows only delete next to share, and tabtype 1 shows only save.
        if (tabtype == 2) {
            Debug.e(TAG, "---tabtype-IN--" + tabtype);
            ll_save.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            Debug.e(TAG, "---tabtype OUT---" + tabtype);
            ll_save.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
        }
    }

    /**
     * DownloandType decides what follows the save. 1 saves and then shares the saved file. 2 only
     * saves. 3 saves and then hands the file to the share dialog with the WhatsApp package. Any
     * other value saves silently. A download that gave no picture, or a failed save, is only
     * reported.
     */
    private void storeImage(Bitmap b) {
        filename = "PG_" + System.currentTimeMillis() / 1000;
        // A null bitmap is caught first, so savePicture is called only with a picture.
        if (b == null || Utils.savePicture(getActivity(), b, filename, 100, "png") == null) {
            Toast.makeText(getApplicationContext(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
        } else if (DownloandType == 1) {
            Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
            // The path is rebuilt from the same filename storeImage just saved under.
            ShareImage(ChangeConstants.getDir_My(getActivity())+filename + ".png");
        } else if (DownloandType == 2) {
            Toast.makeText(getApplicationContext(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
        }else{
            if (DownloandType == 3) {
                Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
                StatusW(ChangeConstants.getDir_My(getActivity())+ filename + ".png");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each action bumps the ad counter before it does its own work.
        switch (v.getId()) {
            case R.id.ll_delete:
                AdUtils.incrementAdCounter(getActivity());
                // The index is taken at tap time and held by the dialog's buttons.
                ShowDeleteDialog(positionPager);
                break;
            case R.id.ll_save:
                AdUtils.incrementAdCounter(getActivity());
                DownloandType = 2;
                DownlaondImage();
                break;
            case R.id.ll_share:
                AdUtils.incrementAdCounter(getActivity());
                if (tabtype == 1) {
                    DownloandType = 1;
                    DownlaondImage();
                } else {
                    ShareImage(Imagepath);
                }
                break;
        }
    }

    private void DownlaondImage() {
        // Downloads only when connected; otherwise a toast is shown and nothing is saved.
        if (Utils.isInternetConnected(getActivity())) {
            new DownloadImage().executeAsync(new String[]{Imagepath});
        } else {
            Toast.makeText(getApplicationContext(), "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One page per imglist entry, each an inflated pager_list_item holding a Glide-loaded image.
     */
    class ImgPagerAdp extends PagerAdapter {
        LayoutInflater mLayoutInflater;
        Context mContext;

        public ImgPagerAdp(Context context) {
            this.mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imglist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity with the view instantiateItem returned.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_list_item, container, false);
            new File(imglist.get(position)).getName();
            ImageView imageView = itemView.findViewById(R.id.imageView);
            // Glide loads the path or URL into the view on its own, so the page appears before the
            // image arrives.
            Glide.with(mContext).load(imglist.get(position)).into(imageView);
            // Each page gets its own new touch handler on its image.
            imageView.setOnTouchListener(new ImageMatrixTouchHandler(getActivity()));

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast relies on the root view of pager_list_item being a LinearLayout.
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Making every page count as moved makes notifyDataSetChanged rebuild all pages, so a
            // deletion shows at once.
            return POSITION_NONE;
        }
    }

    private void StatusW(final String path) {
        // Hands the saved file's path to the share dialog along with the package name it is given.
        ChangeConstants.shareImageDialog(getActivity(),path,"com.whatsapp");
    }

    private void ShareImage(final String path) {
        ChangeConstants.ShareImage(getActivity(),path);
    }

    private void Deleting(final int position) {
        // Set before the file is removed, so it is 1 even when the delete fails.
        HomeActivity.Flag_Mywork = 1;
        File fDelete = new File(imglist.get(position));
        // The list and pager change only when the file was really removed.
        if (fDelete.delete()) {
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            imglist.remove(position);
            // After the removal the same index holds the next image: with three images, deleting
            // index 1 moves the old index 2 into slot 1. When the last entry is removed, the guard
            // leaves Imagepath as it was.
            if (position < imglist.size()) Imagepath = imglist.get(position);
            mImgPagerAdp.notifyDataSetChanged();
            // An empty list leaves nothing to show, so the screen closes.
            if (imglist.size() == 0) {
                finish();
            }
        }
    }

    /**
     * Dismisses, cancels and forgets the dialog, logging rather than throwing on failure.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    private void ShowDeleteDialog(final int pos) {
        try {

            dismissAlertDialog();
            // Utils.GetDialogContext supplies the context the dialog is built with.
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));

            builder.setTitle("Delete");
            builder.setCancelable(true);

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The dialog closes first, then the file at the index captured when the
                        // dialog opened is deleted.
                        Deleting(pos);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception ex) {
                        Debug.PrintException(ex);
                    }
                }
            });

            materialDialog = builder.create();
            materialDialog.show();

            // The buttons are recoloured after show, on the dialog that is on screen.
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    getResources().getColor(R.color.lite_colorPrimary));
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    getResources().getColor(R.color.colorPrimary));
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    @Override
    public void onBackPressed() {
        // The preference is written before finish so it holds the flag when this screen ends.
        Utils.setPref(getActivity(), "FLAG_REFRESH_PAGER", flagdelete);
        finish();
    }

    /**
     * doInBackground downloads, and onPostExecute passes the bitmap to storeImage and then hides
     * the progress dialog.
     */
    private class DownloadImage extends AsyncTaskExecutor<String, Bitmap> {
        private String TAG = "DownloadImage";

        @Override
        protected void onPreExecute() {
            showProgressDialog(true);
        }

        private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
            // The stream is closed when the block ends, even after an exception.
            try (InputStream inputStream = new URL(sUrl).openStream()) {   // Download Image from URL
                // An image that can't be decoded gives null, and storeImage then shows the failed
                // toast.
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first parameter is used; DownlaondImage passes a single path.
            return downloadImageBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Saving comes first, so the progress dialog stays up until storeImage has run.
            storeImage(result);
            showProgressDialog(false);
        }
    }
}
