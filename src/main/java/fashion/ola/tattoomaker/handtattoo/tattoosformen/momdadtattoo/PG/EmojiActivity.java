/*
 * Lets the user pick a sticker from a cache folder named by a saved preference: up to twenty
 * subfolders become tabs, and the selected tab's ".data" files fill a three-column grid. GetData
 * rescans the disk into shared lists and selects tab one. A tab click sets one of twenty flags,
 * and getEmojiImages then clears the grid, moves the marker and refills it through getImages. A
 * sticker tap returns its path to the caller. The extra download tile opens the photo picker for
 * the tattoo folder and otherwise offers the category's zip, whose completion runs GetData again.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Adpter.Adapter_Emoji;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AdUtils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.AsyncTaskExecutor;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ChangeConstants;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.DownloadData.DownloadEmojis;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.alert_dialog.AlertDialogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Registered with Adapter_Emoji as its StickerSelectListener, so taps on grid cells arrive in
 * onStickerSelectListener with the cell's index into stickerData.
 */
public class EmojiActivity extends LocalActivity implements Adapter_Emoji.StickerSelectListener {

    /**
     * Dirname is the preference value naming the pack folder and is also handed to the downloader.
     * Rootfolder is that name plus "/" and is appended to the cache path, both for scanning and
     * for finding the downloaded zip.
     */
    String Dirname, Rootfolder;

    /**
     * The twenty tab containers. Each is clicked to select its category, and setTextforCategory
     * shows or hides each one depending on how many folders the scan found.
     */
    FrameLayout frm_category_1, frm_category_2, frm_category_3, frm_category_4, frm_category_5,
            frm_category_6, frm_category_7, frm_category_8, frm_category_9, frm_category_10, frm_category_11,
            frm_category_12, frm_category_13, frm_category_14, frm_category_15, frm_category_16, frm_category_17,
            frm_category_18, frm_category_19, frm_category_20;

    /**
     * Filled in IniID in tab order, so index 0 is the first tab and index i lines up with
     * directoryName index i. setTextforCategory relies on this alignment.
     */
    ArrayList<FrameLayout> frm_Category_List = new ArrayList<>();

    RecyclerView recyclerView_1;
    HorizontalScrollView horizontal;

    TextView txt_category_1, txt_category_2, txt_category_3, txt_category_4, txt_category_5,
            txt_category_6, txt_category_7, txt_category_8, txt_category_9, txt_category_10, txt_category_11,
            txt_category_12, txt_category_13, txt_category_14, txt_category_15, txt_category_16, txt_category_17,
            txt_category_18, txt_category_19, txt_category_20;

    /**
     * Tab labels, in the same order as frm_Category_List. A label is only rewritten when its
     * folder name contains an underscore; otherwise it keeps the text it already had.
     */
    ArrayList<TextView> txt_Category_List = new ArrayList<>();

    ImageView img_category_1, img_category_2, img_category_3, img_category_4, img_category_5,
            img_category_6, img_category_7, img_category_8, img_category_9, img_category_10, img_category_11,
            img_category_12, img_category_13, img_category_14, img_category_15, img_category_16, img_category_17,
            img_category_18, img_category_19, img_category_20;

    /**
     * Tab thumbnails in tab order. setThumbImageforCategory loads the i-th sorted thumbnail into
     * entry i.
     */
    ArrayList<ImageView> img_Category_List = new ArrayList<>();

    /**
     * Selection markers under each tab. They are not kept in a list, so resetAllIndicator and
     * updateEmojiColorTheme name all twenty one by one.
     */
    View indicator_category_1, indicator_category_2, indicator_category_3, indicator_category_4,
            indicator_category_5, indicator_category_6, indicator_category_7, indicator_category_8,
            indicator_category_9, indicator_category_10, indicator_category_11, indicator_category_12,
            indicator_category_13, indicator_category_14, indicator_category_15, indicator_category_16,
            indicator_category_17, indicator_category_18, indicator_category_19, indicator_category_20;


    ArrayList<String> allImageList = new ArrayList<>();
    Adapter_Emoji adapterListOfSticker;

    /**
     * The cache path plus Rootfolder, which GetData scans. The download callback also assigns it,
     * using the same expression.
     */
    String rootPath;
    File rootPathDirectory;

    /**
     * One listener serves all twenty tabs. It matches the clicked view against each container and
     * calls the matching getCategoryNImages, always with -2, a value that is only passed along.
     */
    View.OnClickListener mEmojiClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The ad counter goes up on every tab click before the switch, even when the tapped
            // tab is already selected.
            AdUtils.incrementAdCounter(getActivity());

            // Views are compared by reference, so only the twenty containers registered in IniID
            // match; a click from any other view changes nothing beyond the counter.
            if (view == frm_category_1) {
                getCategory1Images(-2);
            } else if (view == frm_category_2) {
                getCategory2Images(-2);
            } else if (view == frm_category_3) {
                getCategory3Images(-2);
            } else if (view == frm_category_4) {
                getCategory4Images(-2);
            } else if (view == frm_category_5) {
                getCategory5Images(-2);
            } else if (view == frm_category_6) {
                getCategory6Images(-2);
            } else if (view == frm_category_7) {
                getCategory7Images(-2);
            } else if (view == frm_category_8) {
                getCategory8Images(-2);
            } else if (view == frm_category_9) {
                getCategory9Images(-2);
            } else if (view == frm_category_10) {
                getCategory10Images(-2);
            } else if (view == frm_category_11) {
                getCategory11Images(-2);
            } else if (view == frm_category_12) {
                getCategory12Images(-2);
            } else if (view == frm_category_13) {
                getCategory13Images(-2);
            } else if (view == frm_category_14) {
                getCategory14Images(-2);
            } else if (view == frm_category_15) {
                getCategory15Images(-2);
            } else if (view == frm_category_16) {
                getCategory16Images(-2);
            } else if (view == frm_category_17) {
                getCategory17Images(-2);
            } else if (view == frm_category_18) {
                getCategory18Images(-2);
            } else if (view == frm_category_19) {
                getCategory19Images(-2);
            } else if (view == frm_category_20) {
                getCategory20Images(-2);
            }
        }
    };

    /**
     * The grid's contents: sticker paths of the current category plus the download tile path
     * whenever recycleImgList1 adds it. The list is only cleared and refilled, never reassigned,
     * and positions from the adapter index into it.
     */
    ArrayList<String> stickerData = new ArrayList<>();
    /**
     * Name of the category folder last chosen by getImages. onStickerSelectListener and onRestart
     * read it to tell whether the tattoo folder is open and which pack to offer. The initial
     * "love" holds only until the first getImages run that finds a folder.
     */
    String folder = "love";
    /**
     * After CatInI or any getCategoryNImages, exactly one of these twenty flags is true. getImages
     * and updateEmojiColorTheme both act on the first true flag, checking from 1 to 20.
     */
    private boolean category_1_loaded = false;
    private boolean category_2_loaded = false;
    private boolean category_3_loaded = false;
    private boolean category_4_loaded = false;
    private boolean category_5_loaded = false;
    private boolean category_6_loaded = false;
    private boolean category_7_loaded = false;
    private boolean category_8_loaded = false;
    private boolean category_9_loaded = false;
    private boolean category_10_loaded = false;
    private boolean category_11_loaded = false;
    private boolean category_12_loaded = false;
    private boolean category_13_loaded = false;
    private boolean category_14_loaded = false;
    private boolean category_15_loaded = false;
    private boolean category_16_loaded = false;
    private boolean category_17_loaded = false;
    private boolean category_18_loaded = false;
    private boolean category_19_loaded = false;
    private boolean category_20_loaded = false;

    /**
     * Per-category results of getImageOfCategory. Each has one slot per scanned file, with
     * matching paths packed at the front and null after them. They start empty and are rebuilt
     * whenever their category is selected or loadEmoji runs.
     */
    private String[] category_1_list = {};
    private String[] category_2_list = {};
    private String[] category_3_list = {};
    private String[] category_4_list = {};
    private String[] category_5_list = {};
    private String[] category_6_list = {};
    private String[] category_7_list = {};
    private String[] category_8_list = {};
    private String[] category_9_list = {};
    private String[] category_10_list = {};
    private String[] category_11_list = {};
    private String[] category_12_list = {};
    private String[] category_13_list = {};
    private String[] category_14_list = {};
    private String[] category_15_list = {};
    private String[] category_16_list = {};
    private String[] category_17_list = {};
    private String[] category_18_list = {};
    private String[] category_19_list = {};
    private String[] category_20_list = {};
    /**
     * Names of every directory met during the recursive scan, nested ones included, sorted
     * case-insensitively in GetData. Index i names the folder behind tab i+1.
     */
    ArrayList<String> directoryName = new ArrayList<String>();
    /**
     * Non-thumbnail ".data" files from the scan, in the order they were found.
     */
    ArrayList<String> fileList = new ArrayList<String>();
    /**
     * Files ending in "thumb.data", kept in case-insensitive order of their full path. getImages
     * fills a tab only when both this list and directoryName reach that tab's index.
     */
    ArrayList<String> thumbList = new ArrayList<String>();
    DownloadEmojis downloadEmojis;
    /**
     * singleimgpath holds the last tapped grid entry. ZipName is set by DownloadSticker to the
     * pack name plus ".zip" and read by setDownloandAfter to find the archive.
     */
    String singleimgpath, ZipName = "";
    /**
     * The download confirmation currently held, if any. dismissAlertDialog closes it before a new
     * one is built, so at most one is kept at a time.
     */
    private AlertDialog materialDialog;

    /**
     * Setup runs in order: the layout, then updateActivity, then Init (which scans the folders and
     * fills the first tab), then the ads. The interstitial callbacks are empty, so the picker
     * never waits on ad loading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        updateActivity(this);

        Init();

        loadInterstitialAd(new AdUtils.InterstitialAdLoadingListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad() {
            }
        });

        loadNativeAd();
    }

    /**
     * Reads the pack folder from preferences, builds the tab views, then loads data. The order
     * matters: GetData writes into the tab lists that IniID fills, and getImages refreshes the
     * adapter that IniID creates.
     */
    private void Init() {
        // TAG is passed to every Debug call below, so it is set before anything is logged.
        this.TAG = "EmojiActivity";

        ((TextView) findViewById(R.id.header_name)).setText("Set One");

        // The header's next control is hidden, but it still takes up its space.
        findViewById(R.id.ll_next).setVisibility(View.INVISIBLE);
        // The header's back button behaves like the system back key.
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // When no "EMOJI_TYPE" value is saved, the "emojis" folder is used.
        Dirname = Utils.getPref(getActivity(), "EMOJI_TYPE", "emojis");

        // Every branch, the final else included, gives the same result: Dirname followed by "/".
        // For example, "MEN" becomes "MEN/" and an unknown value "abc" becomes "abc/".
        if (Dirname.equals("emojis")) {
            Rootfolder = Dirname + "/";
        } else if (Dirname.equals("MEN")) {
            Rootfolder = Dirname + "/";
        } else if (Dirname.equals("WOMEN")) {
            Rootfolder = Dirname + "/";
        } else if (Dirname.equals("frame")) {
            Rootfolder = Dirname + "/";
        } else if (Dirname.equals("blend")) {
            Rootfolder = Dirname + "/";
        } else if (Dirname.equals("tattoo")) {
            Rootfolder = Dirname + "/";
        } else {
            Rootfolder = Dirname + "/";
        }
        Debug.e(TAG, "Rootfolder--" + Rootfolder);

        IniID();

        GetData();
    }

    /**
     * Wires the grid and all twenty tabs. Each block adds its tab's image, label and container to
     * the three lists in order 1 to 20, so list index i always refers to tab i+1. Reordering these
     * blocks would shift labels and thumbnails onto other tabs.
     */
    private void IniID() {

        recyclerView_1 = findViewById(R.id.recyclerView_1);
        // The grid has 3 spans.
        recyclerView_1.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // stickerData is still empty here; GetData fills it and recycleImgList1 notifies the
        // adapter.
        adapterListOfSticker = new Adapter_Emoji(stickerData, getActivity(), this);
        recyclerView_1.setAdapter(adapterListOfSticker);

        // The strip holding the tabs. updateEmojiColorTheme scrolls it so that the selected tab
        // comes into view.
        horizontal = findViewById(R.id.sticker_horizontal);

        img_category_1 = findViewById(R.id.sticker_img_category_1);
        img_Category_List.add(img_category_1);
        txt_category_1 = findViewById(R.id.sticker_txt_category_1);
        txt_Category_List.add(txt_category_1);
        indicator_category_1 = findViewById(R.id.sticker_indicator_category_1);
        frm_category_1 = findViewById(R.id.sticker_frm_category_1);
        frm_Category_List.add(frm_category_1);
        // The indicator view is looked up but not added to any list; it is reached by its field
        // name alone.
        frm_category_1.setOnClickListener(mEmojiClickListener);


        img_category_2 = findViewById(R.id.sticker_img_category_2);
        img_Category_List.add(img_category_2);
        txt_category_2 = findViewById(R.id.sticker_txt_category_2);
        txt_Category_List.add(txt_category_2);
        indicator_category_2 = findViewById(R.id.sticker_indicator_category_2);
        frm_category_2 = findViewById(R.id.sticker_frm_category_2);
        frm_Category_List.add(frm_category_2);
        frm_category_2.setOnClickListener(mEmojiClickListener);

        img_category_3 = findViewById(R.id.sticker_img_category_3);
        img_Category_List.add(img_category_3);
        txt_category_3 = findViewById(R.id.sticker_txt_category_3);
        txt_Category_List.add(txt_category_3);
        indicator_category_3 = findViewById(R.id.sticker_indicator_category_3);
        frm_category_3 = findViewById(R.id.sticker_frm_category_3);
        frm_Category_List.add(frm_category_3);
        frm_category_3.setOnClickListener(mEmojiClickListener);

        img_category_4 = findViewById(R.id.sticker_img_category_4);
        img_Category_List.add(img_category_4);
        txt_category_4 = findViewById(R.id.sticker_txt_category_4);
        txt_Category_List.add(txt_category_4);
        indicator_category_4 = findViewById(R.id.sticker_indicator_category_4);
        frm_category_4 = findViewById(R.id.sticker_frm_category_4);
        frm_Category_List.add(frm_category_4);
        frm_category_4.setOnClickListener(mEmojiClickListener);

        img_category_5 = findViewById(R.id.sticker_img_category_5);
        img_Category_List.add(img_category_5);
        txt_category_5 = findViewById(R.id.sticker_txt_category_5);
        txt_Category_List.add(txt_category_5);
        indicator_category_5 = findViewById(R.id.sticker_indicator_category_5);
        frm_category_5 = findViewById(R.id.sticker_frm_category_5);
        frm_Category_List.add(frm_category_5);
        frm_category_5.setOnClickListener(mEmojiClickListener);

        img_category_6 = findViewById(R.id.sticker_img_category_6);
        img_Category_List.add(img_category_6);
        txt_category_6 = findViewById(R.id.sticker_txt_category_6);
        txt_Category_List.add(txt_category_6);
        indicator_category_6 = findViewById(R.id.sticker_indicator_category_6);
        frm_category_6 = findViewById(R.id.sticker_frm_category_6);
        frm_Category_List.add(frm_category_6);
        frm_category_6.setOnClickListener(mEmojiClickListener);

        img_category_7 = findViewById(R.id.sticker_img_category_7);
        img_Category_List.add(img_category_7);
        txt_category_7 = findViewById(R.id.sticker_txt_category_7);
        txt_Category_List.add(txt_category_7);
        indicator_category_7 = findViewById(R.id.sticker_indicator_category_7);
        frm_category_7 = findViewById(R.id.sticker_frm_category_7);
        frm_Category_List.add(frm_category_7);
        frm_category_7.setOnClickListener(mEmojiClickListener);

        img_category_8 = findViewById(R.id.sticker_img_category_8);
        img_Category_List.add(img_category_8);
        txt_category_8 = findViewById(R.id.sticker_txt_category_8);
        txt_Category_List.add(txt_category_8);
        indicator_category_8 = findViewById(R.id.sticker_indicator_category_8);
        frm_category_8 = findViewById(R.id.sticker_frm_category_8);
        frm_Category_List.add(frm_category_8);
        frm_category_8.setOnClickListener(mEmojiClickListener);

        img_category_9 = findViewById(R.id.sticker_img_category_9);
        img_Category_List.add(img_category_9);
        txt_category_9 = findViewById(R.id.sticker_txt_category_9);
        txt_Category_List.add(txt_category_9);
        indicator_category_9 = findViewById(R.id.sticker_indicator_category_9);
        frm_category_9 = findViewById(R.id.sticker_frm_category_9);
        frm_Category_List.add(frm_category_9);
        frm_category_9.setOnClickListener(mEmojiClickListener);

        img_category_10 = findViewById(R.id.sticker_img_category_10);
        img_Category_List.add(img_category_10);
        txt_category_10 = findViewById(R.id.sticker_txt_category_10);
        txt_Category_List.add(txt_category_10);
        indicator_category_10 = findViewById(R.id.sticker_indicator_category_10);
        frm_category_10 = findViewById(R.id.sticker_frm_category_10);
        frm_Category_List.add(frm_category_10);
        frm_category_10.setOnClickListener(mEmojiClickListener);

        img_category_11 = findViewById(R.id.sticker_img_category_11);
        img_Category_List.add(img_category_11);
        txt_category_11 = findViewById(R.id.sticker_txt_category_11);
        txt_Category_List.add(txt_category_11);
        indicator_category_11 = findViewById(R.id.sticker_indicator_category_11);
        frm_category_11 = findViewById(R.id.sticker_frm_category_11);
        frm_Category_List.add(frm_category_11);
        frm_category_11.setOnClickListener(mEmojiClickListener);

        img_category_12 = findViewById(R.id.sticker_img_category_12);
        img_Category_List.add(img_category_12);
        txt_category_12 = findViewById(R.id.sticker_txt_category_12);
        txt_Category_List.add(txt_category_12);
        indicator_category_12 = findViewById(R.id.sticker_indicator_category_12);
        frm_category_12 = findViewById(R.id.sticker_frm_category_12);
        frm_Category_List.add(frm_category_12);
        frm_category_12.setOnClickListener(mEmojiClickListener);

        img_category_13 = findViewById(R.id.sticker_img_category_13);
        img_Category_List.add(img_category_13);
        txt_category_13 = findViewById(R.id.sticker_txt_category_13);
        txt_Category_List.add(txt_category_13);
        indicator_category_13 = findViewById(R.id.sticker_indicator_category_13);
        frm_category_13 = findViewById(R.id.sticker_frm_category_13);
        frm_Category_List.add(frm_category_13);
        frm_category_13.setOnClickListener(mEmojiClickListener);

        img_category_14 = findViewById(R.id.sticker_img_category_14);
        img_Category_List.add(img_category_14);
        txt_category_14 = findViewById(R.id.sticker_txt_category_14);
        txt_Category_List.add(txt_category_14);
        indicator_category_14 = findViewById(R.id.sticker_indicator_category_14);
        frm_category_14 = findViewById(R.id.sticker_frm_category_14);
        frm_Category_List.add(frm_category_14);
        frm_category_14.setOnClickListener(mEmojiClickListener);

        img_category_15 = findViewById(R.id.sticker_img_category_15);
        img_Category_List.add(img_category_15);
        txt_category_15 = findViewById(R.id.sticker_txt_category_15);
        txt_Category_List.add(txt_category_15);
        indicator_category_15 = findViewById(R.id.sticker_indicator_category_15);
        frm_category_15 = findViewById(R.id.sticker_frm_category_15);
        frm_Category_List.add(frm_category_15);
        frm_category_15.setOnClickListener(mEmojiClickListener);

        img_category_16 = findViewById(R.id.sticker_img_category_16);
        img_Category_List.add(img_category_16);
        txt_category_16 = findViewById(R.id.sticker_txt_category_16);
        txt_Category_List.add(txt_category_16);
        indicator_category_16 = findViewById(R.id.sticker_indicator_category_16);
        frm_category_16 = findViewById(R.id.sticker_frm_category_16);
        frm_Category_List.add(frm_category_16);
        frm_category_16.setOnClickListener(mEmojiClickListener);

        img_category_17 = findViewById(R.id.sticker_img_category_17);
        img_Category_List.add(img_category_17);
        txt_category_17 = findViewById(R.id.sticker_txt_category_17);
        txt_Category_List.add(txt_category_17);
        indicator_category_17 = findViewById(R.id.sticker_indicator_category_17);
        frm_category_17 = findViewById(R.id.sticker_frm_category_17);
        frm_Category_List.add(frm_category_17);
        frm_category_17.setOnClickListener(mEmojiClickListener);

        img_category_18 = findViewById(R.id.sticker_img_category_18);
        img_Category_List.add(img_category_18);
        txt_category_18 = findViewById(R.id.sticker_txt_category_18);
        txt_Category_List.add(txt_category_18);
        indicator_category_18 = findViewById(R.id.sticker_indicator_category_18);
        frm_category_18 = findViewById(R.id.sticker_frm_category_18);
        frm_Category_List.add(frm_category_18);
        frm_category_18.setOnClickListener(mEmojiClickListener);

        img_category_19 = findViewById(R.id.sticker_img_category_19);
        img_Category_List.add(img_category_19);
        txt_category_19 = findViewById(R.id.sticker_txt_category_19);
        txt_Category_List.add(txt_category_19);
        indicator_category_19 = findViewById(R.id.sticker_indicator_category_19);
        frm_category_19 = findViewById(R.id.sticker_frm_category_19);
        frm_Category_List.add(frm_category_19);
        frm_category_19.setOnClickListener(mEmojiClickListener);

        img_category_20 = findViewById(R.id.sticker_img_category_20);
        img_Category_List.add(img_category_20);
        txt_category_20 = findViewById(R.id.sticker_txt_category_20);
        txt_Category_List.add(txt_category_20);
        indicator_category_20 = findViewById(R.id.sticker_indicator_category_20);
        frm_category_20 = findViewById(R.id.sticker_frm_category_20);
        frm_Category_List.add(frm_category_20);
        frm_category_20.setOnClickListener(mEmojiClickListener);
    }

    /**
     * Rebuilds everything from disk: clears the four lists, rescans rootPath, sorts folder names,
     * sets each tab's label, visibility and thumbnail, then selects tab one. It runs from Init,
     * from onRestart while the tattoo folder is open, and after a download, so every call moves
     * the selection back to the first tab.
     */
    private void GetData() {
        rootPath = ChangeConstants.getCacheDirPath(getActivity()) + Rootfolder;
        rootPathDirectory = new File(rootPath);

        // Clearing comes first because getfile only appends. A second call without it would list
        // every folder and file twice and add extra tabs.
        directoryName.clear();
        fileList.clear();
        thumbList.clear();
        stickerData.clear();

        // Besides returning fileList, getfile fills directoryName and thumbList as side effects,
        // so both are ready for the sorting and tab setup below.
        allImageList = getfile(rootPathDirectory);

        // Sorting ignores case. For example, "00_My_Tattoo" comes before "animals", and "Love"
        // before "men", since digits order before letters.
        if (directoryName != null) {
            Collections.sort(directoryName, new Comparator<String>() {
                @Override
                public int compare(String x, String y) {
                    return (x.compareToIgnoreCase(y));
                }
            });
        }

        // All twenty tabs are visited. Tabs past the number of folders are hidden, the rest are
        // shown and labelled.
        for (int i = 0; i < 20; i++) {
            setTextforCategory(i);
        }

        // Thumbnails are set in a separate pass. A tab keeps whatever image it had when thumbList
        // is shorter than its index.
        for (int i = 0; i < 20; i++) {
            setThumbImageforCategory(i);
        }


        // CatInI marks tab one as selected and getEmojiImages loads its stickers, so whichever
        // folder sorts first, such as "00_My_Tattoo", opens by default.
        CatInI();
        getEmojiImages(-2);
    }

    /**
     * Handles a grid tap. The tapped path decides between returning a sticker and handling the
     * download tile. Any exception, such as a position outside stickerData, is logged and the tap
     * is dropped.
     */
    @Override
    public void onStickerSelectListener(int position, int Type) {
        try {
            // The ad counter goes up before the path is looked at, so tile taps count as well.
            AdUtils.incrementAdCounter(getActivity());

            singleimgpath = stickerData.get(position);

            // The tile is recognised by the "DMore.data" name that recycleImgList1 gives it; every
            // other entry is treated as a sticker path.
            if (singleimgpath.contains("DMore.data")) {
                // The tattoo set's own folder has nothing to download: its tile picks a photo to
                // make a tattoo from instead.
                if (folder.equals("00_My_Tattoo")) {
                    Image_From_Gallery(launchTattooPhoto);
                    return;
                }
                // This value is only logged; the pack name comes from folder on the next step.
                File file = new File(stickerData.get(0));
                Debug.e(TAG, "fname--getParent---" + file.getParentFile().getName());

                // The pack is named after the open category, which also holds when the tile is
                // the only entry and stickerData.get(0) is the tile itself.
                ShowDownalondDialog(folder);
            } else {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("emoji_path", singleimgpath);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * The same photo picker HomeActivity uses; the picked photo goes to TattooCropActivity.
     */
    ActivityResultLauncher<Intent> launchTattooPhoto = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The app-open ad flag is set on every return from the picker, canceled or not,
                // but only when the application object is a MyApplication.
                Application application = getApplication();
                if (application instanceof MyApplication) {
                    ((MyApplication) application).setShowAppOpenAd(true);
                }
                // All three checks are needed: a canceled picker returns no data, and a result
                // intent can still lack a URI. The URI travels as a string under "image_uri".
                if (result.getResultCode() == RESULT_OK && result.getData() != null && result.getData().getData() != null) {
                    Intent intent = new Intent(getActivity(), TattooCropActivity.class);
                    intent.putExtra("image_uri", result.getData().getData().toString());
                    startActivity(intent);
                }
            });

    /**
     * Back from saving a tattoo (TattooCropActivity, EraserActivity): rescan, so the new picture
     * shows in 00_My_Tattoo, which is the first category and so selected again by GetData.
     */
    @Override
    protected void onRestart() {
        // Only the tattoo folder is rescanned. Any other open category keeps the list it had when
        // the activity stopped.
        super.onRestart();
        if (folder.equals("00_My_Tattoo")) {
            GetData();
        }
    }

    /**
     * Adds the download tile only when the grid has fewer than 13 entries. For example, 12
     * stickers show as 13 items with the tile last, while 13 or more stickers show no tile.
     * 00_My_Tattoo always gets its tile, the only way to make a new tattoo. The adapter is
     * refreshed either way.
     */
    public void recycleImgList1() {
        if (stickerData.size() < 13 || folder.equals("00_My_Tattoo")) {
            Debug.e(TAG, "--IN--" + stickerData.size());
            // The tile path is built from the cache directory rather than from rootPath, so it is
            // not one of the scanned sticker files. It is added after the stickers, so it is
            // always the last cell.
            stickerData.add(ChangeConstants.getCacheDirPath(getActivity()) + "DMore.data");
        } else {
            Debug.e(TAG, "--OUT--" + stickerData.size());
        }
        // The adapter is notified in both branches, because every path through getImages has just
        // cleared or refilled stickerData before reaching this point.
        adapterListOfSticker.notifyDataSetChanged();
    }

    /**
     * Selects tab one without loading anything; GetData calls getEmojiImages right after. It sets
     * the same flags as getCategory1Images, but without the load.
     */
    private void CatInI() {
        category_1_loaded = true;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
    }

    /**
     * Shows tab position+1 only when a folder exists for it, and labels it with the text after the
     * first underscore, first letter upper-cased. For example, "03_love" becomes "Love" and
     * "00_My_Tattoo" becomes "My_Tattoo"; a name without "_" leaves the label as it was.
     */
    private void setTextforCategory(int position) {
        if (directoryName.size() > position) {
            if (directoryName.get(position).contains("_")) {
                String cat_name = directoryName.get(position).substring(directoryName.get(position).indexOf("_") + 1);
                String final_cat_name = cat_name.substring(0, 1).toUpperCase() + cat_name.substring(1);
                txt_Category_List.get(position).setText(final_cat_name);
            }
            frm_Category_List.get(position).setVisibility(View.VISIBLE);
        } else {
            frm_Category_List.get(position).setVisibility(View.GONE);
        }
    }

    /**
     * Loads the thumbnail at the same sorted index through Glide, scaled to 85 by 85 pixels. The
     * application context is used, so the request follows the application's lifecycle rather than
     * this activity's. Nothing happens when thumbList does not reach the index.
     */
    private void setThumbImageforCategory(int position) {
        if (thumbList.size() > position) {
            (Glide.with(getApplicationContext()).load(thumbList.get(position)).override(85, 85)).into(img_Category_List.get(position));

        }
    }

    /**
     * Moves the selection marker: hides all twenty, shows the one under the first true flag, and
     * asks the horizontal strip to bring that tab's image into view. When no flag is true, nothing
     * changes.
     */
    public void updateEmojiColorTheme() {
        if (category_1_loaded) {
            resetAllIndicator();
            indicator_category_1.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_1, img_category_1);
        } else if (category_2_loaded) {
            resetAllIndicator();
            indicator_category_2.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_2, img_category_2);
        } else if (category_3_loaded) {
            resetAllIndicator();
            indicator_category_3.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_3, img_category_3);
        } else if (category_4_loaded) {
            resetAllIndicator();
            indicator_category_4.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_4, img_category_4);
        } else if (category_5_loaded) {
            resetAllIndicator();
            indicator_category_5.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_5, img_category_5);
        } else if (category_6_loaded) {
            resetAllIndicator();
            indicator_category_6.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_6, img_category_6);
        } else if (category_7_loaded) {
            resetAllIndicator();
            indicator_category_7.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_7, img_category_7);
        } else if (category_8_loaded) {
            resetAllIndicator();
            indicator_category_8.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_8, img_category_8);
        } else if (category_9_loaded) {
            resetAllIndicator();
            indicator_category_9.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_9, img_category_9);
        } else if (category_10_loaded) {
            resetAllIndicator();
            indicator_category_10.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_10, img_category_10);
        } else if (category_11_loaded) {
            resetAllIndicator();
            indicator_category_11.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_11, img_category_11);
        } else if (category_12_loaded) {
            resetAllIndicator();
            indicator_category_12.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_12, img_category_12);
        } else if (category_13_loaded) {
            resetAllIndicator();
            indicator_category_13.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_13, img_category_13);
        } else if (category_14_loaded) {
            resetAllIndicator();
            indicator_category_14.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_14, img_category_14);
        } else if (category_15_loaded) {
            resetAllIndicator();
            indicator_category_15.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_15, img_category_15);
        } else if (category_16_loaded) {
            resetAllIndicator();
            indicator_category_16.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_16, img_category_16);
        } else if (category_17_loaded) {
            resetAllIndicator();
            indicator_category_17.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_17, img_category_17);
        } else if (category_18_loaded) {
            resetAllIndicator();
            indicator_category_18.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_18, img_category_18);
        } else if (category_19_loaded) {
            resetAllIndicator();
            indicator_category_19.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_19, img_category_19);
        } else if (category_20_loaded) {
            resetAllIndicator();
            indicator_category_20.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_20, img_category_20);
        }
    }



    /**
     * INVISIBLE rather than GONE keeps each marker's space, so tab sizes do not change when the
     * selection moves.
     */
    private void resetAllIndicator() {
        indicator_category_1.setVisibility(View.INVISIBLE);
        indicator_category_2.setVisibility(View.INVISIBLE);
        indicator_category_3.setVisibility(View.INVISIBLE);
        indicator_category_4.setVisibility(View.INVISIBLE);
        indicator_category_5.setVisibility(View.INVISIBLE);
        indicator_category_6.setVisibility(View.INVISIBLE);
        indicator_category_7.setVisibility(View.INVISIBLE);
        indicator_category_8.setVisibility(View.INVISIBLE);
        indicator_category_9.setVisibility(View.INVISIBLE);
        indicator_category_10.setVisibility(View.INVISIBLE);
        indicator_category_11.setVisibility(View.INVISIBLE);
        indicator_category_12.setVisibility(View.INVISIBLE);
        indicator_category_13.setVisibility(View.INVISIBLE);
        indicator_category_14.setVisibility(View.INVISIBLE);
        indicator_category_15.setVisibility(View.INVISIBLE);
        indicator_category_16.setVisibility(View.INVISIBLE);
        indicator_category_17.setVisibility(View.INVISIBLE);
        indicator_category_18.setVisibility(View.INVISIBLE);
        indicator_category_19.setVisibility(View.INVISIBLE);
        indicator_category_20.setVisibility(View.INVISIBLE);
    }

    /**
     * Closes any earlier dialog before a new one is shown. dismiss runs only when the dialog is
     * showing, cancel runs always, and the field is cleared so the next call finds nothing to
     * close. Any exception is logged and ignored.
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
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Asks before downloading the pack named Name, which onStickerSelectListener passes as the
     * open folder. Back presses and outside taps cannot close the dialog, only its two buttons:
     * Download closes it and then calls DownloadSticker, Cancel only closes it.
     */
    public void ShowDownalondDialog(final String Name) {

        try {
            dismissAlertDialog();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            alertDialog.setTitle("Download Alert");

            alertDialog.setMessage("Are You Sure Want To Download More Data");

            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Download", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        DownloadSticker(Name);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
            });

            materialDialog = alertDialog.create();
            materialDialog.show();
            // The buttons are recoloured after show because AlertDialog creates them only when it
            // is shown; before that, getButton returns null.
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Each getCategoryNImages sets flag N true and the other nineteen false, then loads through
     * getEmojiImages. The int argument is passed along unchanged.
     */
    private void getCategory1Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = true;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory2Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = true;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory3Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = true;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory4Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = true;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory5Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = true;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory6Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = true;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory7Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = true;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory8Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = true;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory9Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = true;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory10Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = true;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory11Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = true;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory12Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = true;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory13Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = true;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory14Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = true;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory15Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = true;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory16Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = true;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory17Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = true;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory18Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = true;
        category_19_loaded = false;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    private void getCategory19Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = true;
        category_20_loaded = false;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    /**
     * The last tab: getImages fills it only when at least twenty folders and twenty thumbnails
     * were found.
     */
    private void getCategory20Images(int REQ_CACHE_MODE_NORMAL) {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        category_16_loaded = false;
        category_17_loaded = false;
        category_18_loaded = false;
        category_19_loaded = false;
        category_20_loaded = true;
        getEmojiImages(REQ_CACHE_MODE_NORMAL);
    }

    /**
     * The order matters. stickerData is cleared first so the grid never mixes two categories, the
     * marker moves next, and getImages refills the list and notifies the adapter.
     */
    private void getEmojiImages(int REQ_CACHE_MODE_NORMAL) {
        stickerData.clear();
        updateEmojiColorTheme();
        getImages(REQ_CACHE_MODE_NORMAL);
    }

    /**
     * Fills stickerData for selected tab N from the scanned files whose path contains
     * directoryName entry N-1, then adds the tile if needed and refreshes the grid. Example: five
     * scanned files, two under "03_love", with "03_love" at index 3. Tab 4 gets [a, b, null, null,
     * null], the nulls are dropped, and the tile is appended, giving three cells.
     */
    public void getImages(int REQ_CACHE_MODE_NORMAL) {
        try {
            if (category_1_loaded) {
                if (directoryName.size() > 0 && thumbList.size() > 0) {
                    // folder is updated before matching, so a later tile tap or onRestart sees
                    // this category.
                    folder = directoryName.get(0);
                    category_1_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    // A length of 0 happens only when allImageList is empty, because the result
                    // has one slot per input entry. loadEmoji then has nothing to build and does
                    // not run getImages again, so the grid shows just the download tile.
                    if (category_1_list != null && category_1_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        // addAll copies the null padding as well; removeAll with a singleton null
                        // then drops every null, leaving only the matches.
                        Collections.addAll(stickerData, category_1_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                    Debug.e(TAG, "stickerData ::" + stickerData);
                    Debug.e(TAG, "allImageList ::" + allImageList);
                }
                // recycleImgList1 is called outside the size check, so even a tab with no folder
                // or thumbnail at its index gets the tile and a refreshed grid.
                recycleImgList1();
            } else if (category_2_loaded) {
                // Same steps as tab one, with index 1 and the folder at directoryName.get(1). Each
                // later branch raises both indexes by one, up to 19 for tab twenty.
                if (directoryName.size() > 1 && thumbList.size() > 1) {
                    folder = directoryName.get(1);
                    category_2_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_2_list != null && category_2_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_2_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_3_loaded) {
                if (directoryName.size() > 2 && thumbList.size() > 2) {
                    folder = directoryName.get(2);
                    category_3_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_3_list != null && category_3_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_3_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_4_loaded) {
                if (directoryName.size() > 3 && thumbList.size() > 3) {
                    folder = directoryName.get(3);
                    category_4_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_4_list != null && category_4_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_4_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_5_loaded) {
                if (directoryName.size() > 4 && thumbList.size() > 4) {
                    folder = directoryName.get(4);
                    category_5_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_5_list != null && category_5_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_5_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_6_loaded) {
                if (directoryName.size() > 5 && thumbList.size() > 5) {
                    folder = directoryName.get(5);
                    category_6_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_6_list != null && category_6_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_6_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_7_loaded) {
                if (directoryName.size() > 6 && thumbList.size() > 6) {
                    folder = directoryName.get(6);
                    category_7_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_7_list != null && category_7_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_7_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_8_loaded) {
                if (directoryName.size() > 7 && thumbList.size() > 7) {
                    folder = directoryName.get(7);
                    category_8_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_8_list != null && category_8_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_8_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_9_loaded) {
                if (directoryName.size() > 8 && thumbList.size() > 8) {
                    folder = directoryName.get(8);
                    category_9_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_9_list != null && category_9_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_9_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_10_loaded) {
                if (directoryName.size() > 9 && thumbList.size() > 9) {
                    folder = directoryName.get(9);
                    category_10_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_10_list != null && category_10_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_10_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_11_loaded) {
                if (directoryName.size() > 10 && thumbList.size() > 10) {
                    folder = directoryName.get(10);
                    category_11_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_11_list != null && category_11_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_11_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_12_loaded) {
                if (directoryName.size() > 11 && thumbList.size() > 11) {
                    folder = directoryName.get(11);
                    category_12_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_12_list != null && category_12_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_12_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_13_loaded) {
                if (directoryName.size() > 12 && thumbList.size() > 12) {
                    folder = directoryName.get(12);
                    category_13_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_13_list != null && category_13_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_13_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_14_loaded) {
                if (directoryName.size() > 13 && thumbList.size() > 13) {
                    folder = directoryName.get(13);
                    category_14_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_14_list != null && category_14_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_14_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_15_loaded) {
                if (directoryName.size() > 14 && thumbList.size() > 14) {
                    folder = directoryName.get(14);
                    category_15_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_15_list != null && category_15_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_15_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_16_loaded) {
                if (directoryName.size() > 15 && thumbList.size() > 15) {
                    folder = directoryName.get(15);
                    category_16_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_16_list != null && category_16_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_16_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_17_loaded) {
                if (directoryName.size() > 16 && thumbList.size() > 16) {
                    folder = directoryName.get(16);
                    category_17_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_17_list != null && category_17_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_17_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_18_loaded) {
                if (directoryName.size() > 17 && thumbList.size() > 17) {
                    folder = directoryName.get(17);
                    category_18_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_18_list != null && category_18_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_18_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_19_loaded) {
                if (directoryName.size() > 18 && thumbList.size() > 18) {
                    folder = directoryName.get(18);
                    category_19_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_19_list != null && category_19_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_19_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_20_loaded) {
                if (directoryName.size() > 19 && thumbList.size() > 19) {
                    folder = directoryName.get(19);
                    category_20_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), folder);
                    if (category_20_list != null && category_20_list.length == 0) {
                        loadEmoji(REQ_CACHE_MODE_NORMAL);
                    } else {
                        Collections.addAll(stickerData, category_20_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            }
        } catch (Exception e) {
            // An exception anywhere above skips recycleImgList1, so the grid is not refreshed on
            // that call.
            Debug.PrintException(e);
        }
    }

    /**
     * Recomputes every category list that has a folder, using the same matching as getImages, then
     * lets onPostExecute rerun getImages for the selected tab. Lists for tabs beyond the number of
     * folders keep their earlier values.
     */
    private void loadEmoji(int REQ_CACHE_MODE_NORMAL) {
        new AsyncTaskExecutor<Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // If nothing was scanned, the lists keep their old values and onPostExecute does
                // not run getImages again, which would only call loadEmoji once more.
                if (allImageList != null && allImageList.size() > 0) {
                    // Each list is guarded by the folder count; with seven folders, for example,
                    // only the first seven lists are rebuilt.
                    if (directoryName.size() > 0) {
                        category_1_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(0));
                    }
                    if (directoryName.size() > 1) {
                        category_2_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(1));
                    }
                    if (directoryName.size() > 2) {
                        category_3_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(2));
                    }
                    if (directoryName.size() > 3) {
                        category_4_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(3));
                    }
                    if (directoryName.size() > 4) {
                        category_5_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(4));
                    }
                    if (directoryName.size() > 5) {
                        category_6_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(5));
                    }
                    if (directoryName.size() > 6) {
                        category_7_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(6));
                    }
                    if (directoryName.size() > 7) {
                        category_8_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(7));
                    }
                    if (directoryName.size() > 8) {
                        category_9_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(8));
                    }
                    if (directoryName.size() > 9) {
                        category_10_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(9));
                    }
                    if (directoryName.size() > 10) {
                        category_11_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(10));
                    }
                    if (directoryName.size() > 11) {
                        category_12_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(11));
                    }
                    if (directoryName.size() > 12) {
                        category_13_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(12));
                    }
                    if (directoryName.size() > 13) {
                        category_14_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(13));
                    }
                    if (directoryName.size() > 14) {
                        category_15_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(14));
                    }
                    if (directoryName.size() > 15) {
                        category_16_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(15));
                    }
                    if (directoryName.size() > 16) {
                        category_17_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(16));
                    }
                    if (directoryName.size() > 17) {
                        category_18_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(17));
                    }
                    if (directoryName.size() > 18) {
                        category_19_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(18));
                    }
                    if (directoryName.size() > 19) {
                        category_20_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(19));
                    }
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(Void result) {
                if (allImageList != null && allImageList.size() > 0) {
                    getImages(REQ_CACHE_MODE_NORMAL);
                }
            }
        }.executeAsync();
    }

    public ArrayList<String> getfile(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                // Nested folders are listed as well, so a pack folder with sub-folders adds more
                // names to directoryName and so more tabs.
                if (listFile[i].isDirectory()) {
                    directoryName.add(listFile[i].getName());
                    getfile(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".data")) {
                        // This test has to come before the plain ".data" branch, since thumbnail
                        // names also end in ".data". The list is re-sorted after each addition,
                        // keeping the case-insensitive full-path order that
                        // setThumbImageforCategory reads by index.
                        if (listFile[i].getName().endsWith("thumb.data")) {
                            thumbList.add("file://" + listFile[i].getAbsolutePath());
                            Collections.sort(thumbList, new Comparator<String>() {
                                @Override
                                public int compare(String x, String y) {
                                    return (x.compareToIgnoreCase(y));
                                }
                            });
                        } else {
                            // Only ".data" files reach the grid; other files in the pack folders
                            // are never listed.
                            fileList.add("file://" + listFile[i].getAbsolutePath());
                        }
                    }
                }
            }
        }
        return fileList;
    }

    /**
     * Returns an array as long as input, with every entry whose text contains category copied to
     * the front in input order and null in the remaining slots. Matching is a plain substring test
     * on the whole path. Example: inputs ".../love/a.data", ".../men/b.data" and ".../love/c.data"
     * with "love" give [a, c, null].
     */
    public String[] getImageOfCategory(String[] input, String category) {
        // The output is never trimmed: callers remove the trailing nulls, and a length of zero
        // only means input was empty.
        String[] output = new String[input.length];
        int count = 0;

        for (int i = 0; i < input.length; i++) {
            if (input[i].contains(category)) {
                output[count] = input[i];
                count++;
            }
        }

        return output;
    }


    /**
     * Downloads "<packName>.zip" from the server's "PGstudio/Data/" path into the Dirname folder. With
     * no connection it only shows the settings dialog.
     */
    private void DownloadSticker(String packName) {
        if (Utils.isInternetConnected(getActivity())) {
            // ZipName is kept in a field because setDownloandAfter, which runs later from the
            // completion callback, needs it to locate the archive.
            ZipName = packName + ".zip";

            downloadEmojis = new DownloadEmojis(getActivity(), true, (ChangeConstants.getServerUrlPath(getActivity(), "PGstudio/Data/")) + packName + ".zip", ZipName, Dirname, new DownloadEmojis.OnTaskStateListner() {
                @Override
                public void onTaskStarted() {
                }

                @Override
                public void onTaskRunning() {
                }

                @Override
                public void onTaskFail() {
                }

                @Override
                public void onTaskCompleted() {
                    rootPath = ChangeConstants.getCacheDirPath(getActivity()) + Rootfolder;
                    // The rescan happens only from the completion hook, so tabs and grid refresh
                    // only after the downloader reports completion.
                    setDownloandAfter();

                }
            });
            downloadEmojis.executeAsync();
        } else {
            AlertDialogManager alertDialogManager = new AlertDialogManager();
            alertDialogManager.showNoInternetSettingDialog(getActivity(), false);
        }
    }

    /**
     * Removes the downloaded archive from the pack folder if it is still there, then calls
     * GetData. That rebuilds tabs and grid and selects tab one, not the category just downloaded.
     */
    private void setDownloandAfter() {
        try {
            File file = new File(ChangeConstants.getCacheDirPath(getActivity()) + Rootfolder + ZipName);
            // isFile is false for a missing path or a directory, so in those cases nothing is
            // deleted and only the path is logged.
            if (file.isFile()) {
                file.delete();
                Debug.e(TAG, "@@ file " + file.getAbsolutePath());
            } else {
                Debug.e(TAG, "@@ NOT file " + file.getAbsolutePath());
            }
            GetData();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
}
