/*
 * Lists the drawings the server returns and hands the tapped one to the step viewer. onCreate
 * builds a two-column grid bound to the inner adapter, then starts one POST through
 * RequestHandler. Its callback parses the JSON body into DrawListModel entries, appends them to
 * drawList and refreshes the adapter. The adapter reads drawList directly, so the list and the
 * adapter share that one field on the main thread, where RequestHandler delivers answers. A tap
 * serializes the chosen model into the "drawdata" extra that HowDrawView reads back.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HowDraw;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cz.msebera.android.httpclient.Header;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HowDraw.Adp.DrawListModel;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.LocalActivity;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.alert_dialog.AlertDialogManager;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.asynchttptask.RequestHandler;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.asynchttptask.RequestListener;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.healper.DataUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * How to draw: the drawings listed by the settings server ({"statuscode":1,"data":[...]}, one
 * DrawListModel each); a tap opens HowDrawView with the chosen entry.
 */
public class HowDrawList extends LocalActivity {
    /**
     * Filled only by the request callback and never cleared, so it holds one server answer as long
     * as the request runs once per onCreate.
     */
    ArrayList<DrawListModel> drawList = new ArrayList<>();
    DrawListAdp drawListAdp;
    private final AlertDialogManager alert = new AlertDialogManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_draw_list);
        updateActivity(this);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.header_name)).setText("How to Draw");

        RecyclerView rv_drawlist = findViewById(R.id.rv_drawlist);
        rv_drawlist.setLayoutManager(new GridLayoutManager(this, 2));
        drawListAdp = new DrawListAdp();
        rv_drawlist.setAdapter(drawListAdp);
        // Runs after the adapter is attached, so the refresh in the callback reaches a grid that
        // already exists.
        GetDrawList();
    }

    private void GetDrawList() {
        // RequestHandler puts the server base in front of this path and delivers every callback on
        // the main thread, so the adapter may be touched directly here.
        new RequestHandler(getActivity()).makeRequest(DataUrls.getUrlStatusVideosList(), DataUrls.getRequestParamsStart(getActivity()), new RequestListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // RequestHandler also routes HTTP error answers with a non-zero status here, so
                // the status is checked again. A null body from such an answer makes the String
                // constructor throw, and the catch turns that into the server alert.
                try {
                    JSONObject response = new JSONObject(new String(responseBody, "UTF-8"));
                    // Anything but HTTP 200 with "statuscode" 1 falls through to the alert; optInt
                    // gives 0 for a missing key, so a body without it counts as a failure.
                    if (statusCode == 200 && response.optInt("statuscode") == 1) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            DrawListModel model = new DrawListModel();
                            // optString gives an empty string for a missing key, so an entry with
                            // missing fields still becomes a row, with blank text.
                            model.setsrno(item.optString("srno"));
                            model.setdrawname(item.optString("drawname"));
                            model.setdrawimage(item.optString("drawimage"));
                            model.setCreated_at(item.optString("created_at"));
                            model.setsteps(item.optString("steps"));
                            // If an element throws part-way, for example one that is not an
                            // object, the entries added so far stay in drawList without a refresh,
                            // and the alert is shown.
                            drawList.add(model);
                        }
                        drawListAdp.notifyDataSetChanged();
                        // Skips the trailing onServerError, which is reached only by a rejected
                        // answer or an exception.
                        return;
                    }
                } catch (Exception e) {
                    Debug.printException(e);
                }
                onServerError();
            }

            // Called by RequestHandler when no status came back at all, and by onSuccess above for
            // a rejected or unreadable answer. The dialog has no follow-up action.
            @Override
            public void onServerError() {
                alert.showAlertDialog(getActivity(), getString(R.string.server_alert), getString(R.string.msg_server_some_thing_wrong), null);
            }
        });
    }

    class DrawListAdp extends RecyclerView.Adapter<DrawListAdp.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draw_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // model is final because the click listener below captures it. Each bind replaces the
            // listener, so a recycled holder opens the entry at its current position.
            final DrawListModel model = drawList.get(position);
            holder.txt_drawname.setText(model.getdrawname());
            // The image field holds a name that is resolved against the server's image directory;
            // the placeholder shows until Glide finishes.
            Glide.with(getActivity()).load(DataUrls.getUrlDirectoryImages(getActivity(), model.getdrawimage()))
                    .placeholder(R.drawable.place_holder).into(holder.img_draw);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), HowDrawView.class);
                    // DrawListModel travels in the intent as a Serializable, and HowDrawView casts
                    // getSerializableExtra back to it, so the model must stay serializable.
                    intent.putExtra("drawdata", model);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return drawList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img_draw;
            TextView txt_drawname;

            ViewHolder(View itemView) {
                super(itemView);
                img_draw = itemView.findViewById(R.id.img_draw);
                txt_drawname = itemView.findViewById(R.id.txt_drawname);
            }
        }
    }
}
