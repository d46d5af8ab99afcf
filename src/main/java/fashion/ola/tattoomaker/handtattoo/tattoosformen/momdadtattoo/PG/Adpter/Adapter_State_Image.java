/*
 * Lists the images named by the strings in imageList, loading a thumbnail variant of each string
 * rather than the string itself. Rows share the item_imges layout with the delete area hidden.
 * Each tap on the preview, share or download area goes to the VideoSelectListener as the row
 * position plus a type code, and the caller looks the original string up in imageList by that
 * position.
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

public class Adapter_State_Image extends RecyclerView.Adapter<Adapter_State_Image.VideoViewHolder> {
    Context context;
    public List<String> imageList;
    VideoSelectListener videoSelectListener;

    public Adapter_State_Image(List<String> imageList, Context context, VideoSelectListener videoSelectListener) {
        this.context = context;
        this.imageList = imageList;
        this.videoSelectListener = videoSelectListener;
    }

    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(this.context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imges, parent, false));
    }

    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        // Delete is hidden on every bind, so taps in this list only produce codes 1 to 3.
        holder.ll_delete.setVisibility(View.GONE);
        // String.replace swaps every "_o" for "_t": "pic_o.jpg" loads "pic_t.jpg", and a string
        // without "_o" loads unchanged. Only the local copy changes, so imageList still holds the
        // original string for that position.
        String thumbUrl = this.imageList.get(holder.getAdapterPosition()).replace("_o", "_t");
        Glide.with(this.context)
                .load(thumbUrl)
                .centerCrop()
                .placeholder(R.mipmap.ic_launchers)
                .into(holder.img);
        // Codes sent: 1 preview, 2 share, 3 download, 4 delete, each with this bind's position and
        // only when a listener is set.
        holder.img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Adapter_State_Image.this.videoSelectListener != null) {
                    Adapter_State_Image.this.videoSelectListener.onVideoSelectListener(position, 1);
                }
            }
        });
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Adapter_State_Image.this.videoSelectListener != null) {
                    Adapter_State_Image.this.videoSelectListener.onVideoSelectListener(position, 2);
                }
            }
        });
        holder.ll_download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Adapter_State_Image.this.videoSelectListener != null) {
                    Adapter_State_Image.this.videoSelectListener.onVideoSelectListener(position, 3);
                }
            }
        });
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Adapter_State_Image.this.videoSelectListener != null) {
                    Adapter_State_Image.this.videoSelectListener.onVideoSelectListener(position, 4);
                }
            }
        });
    }

    public int getItemCount() {
        return this.imageList.size();
    }

    /**
     * Caches the row's views once per inflated layout, so binding only sets visibility, image and
     * listeners.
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
        }
    }

    /**
     * type is one of the codes 1 to 4 set in onBindViewHolder.
     */
    public interface VideoSelectListener {
        void onVideoSelectListener(int position, int type);
    }
}
