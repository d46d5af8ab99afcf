/*
 * RecyclerView adapter that shows one image per item, taken from the static
 * HowDrawView.ImageDrawList. Each row inflates item_pager_img, and Glide loads the list entry at
 * that position into the row's img_thumb, centered inside, with place_holder shown until the load
 * finishes. The item count comes from the same list, so an empty list shows no items, and the
 * adapter must be notified after the list changes.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HowDraw.Adp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HowDraw.HowDrawView;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;

public class VpAdpImg extends RecyclerView.Adapter<VpAdpImg.ViewHolder>{

    public Context mContext;

    public VpAdpImg(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pager_img, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The position indexes straight into the shared static list, so that list must not shrink
        // between getItemCount and binding, or get() goes out of range.
        Glide.with(mContext).load(HowDrawView.ImageDrawList.get(position)).centerInside()
                .placeholder(R.drawable.place_holder)
                .into(holder.img_thumb);
    }

    @Override
    public int getItemCount() {
        return HowDrawView.ImageDrawList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_thumb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            img_thumb =  itemView.findViewById(R.id.img_thumb);

        }
    }
}
