/*
 * Shows one drawing's step pictures as a horizontal pager. onCreate reads the DrawListModel that
 * HowDrawList put in "drawdata" and turns each entry of its steps string into a full image URL in
 * the static ImageDrawList. It then builds the list view whose adapter reads that list.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HowDraw;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HowDraw.Adp.DrawListModel;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HowDraw.Adp.VpAdpImg;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.LocalActivity;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Utils;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.healper.DataUrls;

import java.util.ArrayList;

/**
 * Pages one picture at a time through the steps of the drawing passed as "drawdata"; the step
 * pictures' URLs are held in ImageDrawList, which VpAdpImg reads.
 */
public class HowDrawView extends LocalActivity {
    public static ArrayList<String> ImageDrawList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_draw_view);
        updateActivity(this);

        DrawListModel model = (DrawListModel) getIntent().getSerializableExtra("drawdata");
        // The list is static and outlives this screen, so it is emptied first; without this, the
        // previous drawing's steps would be shown ahead of this one's.
        ImageDrawList.clear();
        // Filled before the adapter is created, so the first layout already sees every step.
        for (String step : Utils.StringToArrayData(model.getsteps())) {
            ImageDrawList.add(DataUrls.getUrlDirectoryImages(getActivity(), step));
        }

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.header_name)).setText(model.getdrawname());

        RecyclerView rv_steps = findViewById(R.id.rv_steps);
        rv_steps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Makes each swipe settle on a single picture, so the linear list behaves like pages.
        new PagerSnapHelper().attachToRecyclerView(rv_steps);
        rv_steps.setAdapter(new VpAdpImg(getActivity()));
    }
}
