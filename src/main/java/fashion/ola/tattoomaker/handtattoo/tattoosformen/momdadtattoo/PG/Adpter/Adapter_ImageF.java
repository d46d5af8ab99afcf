/*
 * Lists images in a RecyclerView, each row built from item_imges with a Glide preview and separate
 * share, download and delete areas. Every tap is reported through one VideoSelectListener call
 * carrying the row position and a type code that says which area was tapped. The caller, not this
 * adapter, carries out the action and must notify the adapter after changing imageList.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;

import java.util.List;

public class Adapter_ImageF extends RecyclerView.Adapter<Adapter_ImageF.VideoViewHolder> {
    Context context;
    public List<String> imageList;
    VideoSelectListener videoSelectListener;

    public Adapter_ImageF(List<String> imageList, Context context, VideoSelectListener videoSelectListener) {
        this.context = context;
        this.imageList = imageList;
        this.videoSelectListener = videoSelectListener;

    }

    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(this.context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imges, parent, false));
    }

    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        // The download area is hidden on every bind, so in this list taps come only from the
        // preview, share and delete areas; the download listener set below matters only if
        // something shows the area again.
        holder.ll_download.setVisibility(View.GONE);
        // centerCrop fills the view and trims whatever overflows, unlike the centerInside used for
        // emoji rows.
        Glide.with(this.context).load(this.imageList.get(position)).centerCrop().into(holder.img);
        // Codes sent: 1 preview, 2 share, 3 download, 4 delete. Each listener keeps this bind's
        // position and checks for a null listener before calling it.
        holder.img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Adapter_ImageF.this.videoSelectListener != null) {
                    Adapter_ImageF.this.videoSelectListener.onVideoSelectListener(position, 1);
                }
            }
        });
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Adapter_ImageF.this.videoSelectListener != null) {
                    Adapter_ImageF.this.videoSelectListener.onVideoSelectListener(position, 2);
                }
            }
        });
        holder.ll_download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Adapter_ImageF.this.videoSelectListener != null) {
                    Adapter_ImageF.this.videoSelectListener.onVideoSelectListener(position, 3);
                }
            }
        });
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Adapter_ImageF.this.videoSelectListener != null) {
                    Adapter_ImageF.this.videoSelectListener.onVideoSelectListener(position, 4);
                }
            }
        });
    }

    public int getItemCount() {
        return this.imageList.size();
    }

    /**
     * Caches the row's views once per inflated layout, so onBindViewHolder only sets visibility,
     * image and listeners.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public LinearLayout ll_delete;
        public LinearLayout ll_download;
        public LinearLayout ll_main;
        public LinearLayout ll_share;

        public VideoViewHolder(Context context, View view) {
            super(view);
            this.img = view.findViewById(R.id.img);
            this.ll_main = view.findViewById(R.id.ll_main);
            this.ll_share = view.findViewById(R.id.ll_share);
            this.ll_download = view.findViewById(R.id.ll_download);
            this.ll_delete = view.findViewById(R.id.ll_delete);
            view.getContext();
        }
    }

    /**
     * type is one of the codes 1 to 4 set in onBindViewHolder.
     */
    public interface VideoSelectListener {
        void onVideoSelectListener(int position, int type);
    }
}
