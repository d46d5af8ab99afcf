/*
 * Lists the files in the app's own pictures folder and lets the user open, share or delete them.
 * LoadImages rebuilds imageList from ChangeConstants.getDir_My and refreshes Adapter_ImageF, which
 * reports taps with a type code to onVideoSelectListener. HomeActivity.Flag_Mywork is shared
 * state: when onResume finds it at 1, it resets it to 0 and reloads the folder.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Adpter.Adapter_ImageF;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ChangeConstants;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * My Work: grid of the pictures in the app's own folder, newest first. A tap opens ImageListPager
 * on the own files (tabtype 2); the list is read again on return when the pager deleted a file.
 */
public class MyWorkAlbum extends LocalActivity implements Adapter_ImageF.VideoSelectListener {
    ArrayList<String> imageList = new ArrayList<>();
    Adapter_ImageF adapter_imageF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_work_album);
        updateActivity(this);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.header_name)).setText("My Work");

        RecyclerView rv_mywork = findViewById(R.id.rv_mywork);
        rv_mywork.setLayoutManager(new GridLayoutManager(this, 2));
        adapter_imageF = new Adapter_ImageF(imageList, getActivity(), this);
        rv_mywork.setAdapter(adapter_imageF);
        LoadImages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the flag is 1, and clears the flag first, so one change leads to one
        // reload.
        if (HomeActivity.Flag_Mywork == 1) {
            HomeActivity.Flag_Mywork = 0;
            LoadImages();
        }
    }

    private void LoadImages() {
        imageList.clear();
        // listFiles gives null when the folder cannot be read, which leaves the grid empty.
        File[] files = new File(ChangeConstants.getDir_My(getActivity())).listFiles();
        if (files != null) {
            // Newest first, by descending lastModified: files modified at 300 and 500 come out as
            // 500, then 300. Sub-folders are skipped below.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                if (file.isFile()) {
                    imageList.add(file.getAbsolutePath());
                }
            }
        }
        adapter_imageF.notifyDataSetChanged();
    }

    @Override
    public void onVideoSelectListener(int position, int type) {
        if (type == 1) {
            Intent intent = new Intent(getActivity(), ImageListPager.class);
            intent.putStringArrayListExtra("imagepager", new ArrayList<>(imageList));
            intent.putExtra("currentPos", position);
            intent.putExtra("tabtype", 2);
            startActivity(intent);
        } else if (type == 2) {
            ChangeConstants.ShareImage(getActivity(), imageList.get(position));
        } else if (type == 4) {
            final String path = imageList.get(position);
            AlertDialog dialog = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()))
                    .setTitle("Delete")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The list changes only when the file was really deleted. Removal is
                            // by path, not by position, because the grid may have changed while
                            // the dialog was open. A failed delete leaves everything as it was and
                            // shows no message.
                            if (new File(path).delete()) {
                                Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
                                imageList.remove(path);
                                adapter_imageF.notifyDataSetChanged();
                            }
                        }
                    })
                    .setNegativeButton("No", null)
                    .create();
            dialog.show();
        }
    }
}
