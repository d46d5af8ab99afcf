/*
 * Shows filter previews in a RecyclerView. Each photo_item row puts a ThumbnailItem's filterName
 * in a TextView and its image bitmap in an ImageView. Items arrive only through addAll, which
 * replaces the whole list and redraws; nothing here reacts to taps.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zomato.photofilters.utils.ThumbnailItem;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;

import java.util.ArrayList;
import java.util.List;

public class AdpInsta extends RecyclerView.Adapter<AdpInsta.MyView> {
    /**
     * Starts empty, so getItemCount returns 0 until addAll runs.
     */
    private List<ThumbnailItem> list = new ArrayList();
    private Context mContext;

    public class MyView extends RecyclerView.ViewHolder {
        public TextView f_name;
        public ImageView img;

        public MyView(View view) {
            super(view);
            this.img = view.findViewById(R.id.img);
            this.f_name = view.findViewById(R.id.f_name);
        }
    }

    public AdpInsta(Context mContext) {
        this.mContext = mContext;
    }

    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyView(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false));
    }

    public void onBindViewHolder(MyView myView, int position) {
        myView.f_name.setText(this.list.get(position).filterName);
        // The bitmap is set directly rather than through Glide, so each item must already hold its
        // rendered preview.
        myView.img.setImageBitmap(this.list.get(position).image);
    }

    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Copies the references into the adapter's own list, so later edits to the caller's list don't
     * show until addAll runs again. A null argument throws only after the list has been cleared.
     */
    public void addAll(List<ThumbnailItem> items) {
        this.list.clear();
        this.list.addAll(items);
        notifyDataSetChanged();
    }
}
