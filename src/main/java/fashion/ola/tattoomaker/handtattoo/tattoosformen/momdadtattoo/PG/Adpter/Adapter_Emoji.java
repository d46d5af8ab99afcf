/*
 * Feeds a RecyclerView from a list of image sources. Each row inflates frames_item, Glide loads
 * that row's string into its ImageView, and a tap goes to the StickerSelectListener given at
 * construction. The constructor keeps the caller's list itself rather than a copy, and the field
 * is public, so code that changes it must notify the adapter itself.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;

import java.util.ArrayList;

/**
 * Shows one image per string in stickerList and reports taps by list position with type 1.
 */
public class Adapter_Emoji extends RecyclerView.Adapter<Adapter_Emoji.StickerViewHolder> {
    Context context;
    public ArrayList<String> stickerList;
    StickerSelectListener stickerSelectListener;

    public Adapter_Emoji(ArrayList<String> stickerList, Context context, StickerSelectListener stickerSelectListener) {
        this.context = context;
        this.stickerList = stickerList;
        this.stickerSelectListener = stickerSelectListener;

    }

    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(this.context, LayoutInflater.from(parent.getContext()).inflate(R.layout.frames_item, parent, false));
    }

    public void onBindViewHolder(final StickerViewHolder holder, final int position) {
        // centerInside scales the image down to fit the view without cropping it; the string is
        // passed to Glide as its load model.
        Glide.with(this.context).load(this.stickerList.get(holder.getAdapterPosition())).centerInside().into(holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With no listener registered, the tap is ignored.
                if (Adapter_Emoji.this.stickerSelectListener != null) {
                    Adapter_Emoji.this.stickerSelectListener.onStickerSelectListener(position, 1);
                }
            }
        });
    }

    public int getItemCount() {
        return this.stickerList.size();
    }

    /**
     * Finds the row's ImageView once, when the row is inflated, so rebinding does not search the
     * view tree again.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        public StickerViewHolder(Context context, View view) {
            super(view);
            this.img = view.findViewById(R.id.img);
        }
    }


    /**
     * Receives the bound row's position and a type code; this adapter only ever sends 1.
     */
    public interface StickerSelectListener {
        void onStickerSelectListener(int position, int type);
    }
}
