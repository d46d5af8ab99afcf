/*
 * Backs an AdapterView with ColorModel rows. Each row_item_color row paints its swatch with the
 * parsed color and shows a check mark only for entries flagged isSelected. The adapter owns its
 * list, which it fills through addAll. getItem returns the stored model itself, so a flag changed
 * on it shows once the adapter is told to redraw.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Adpter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.AModel.ColorModel;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;

import java.util.ArrayList;

public final class ColorAdapter extends BaseAdapter {
    private String TAG = getClass().getSimpleName();
    private ArrayList<ColorModel> data = new ArrayList();
    private Activity mContext;
    private LayoutInflater inflater;


    public ColorAdapter(Activity context) {
        this.mContext = context;
        // The literal is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ColorModel getItem(int i) {
        return this.data.get(i);
    }

    /**
     * Replaces the contents with the given list. If responses is null, the exception is caught
     * after clear, which leaves an empty list, and observers are notified either way.
     */
    public void addAll(ArrayList<ColorModel> responses) {
        try {
            this.data.clear();
            this.data.addAll(responses);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        notifyDataSetChanged();
    }

    public long getItemId(int i) {
        // Ids are plain positions, so they follow the order of whatever addAll last stored.
        return i;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no recycled row, so one is inflated and its two ImageViews
        // are cached in a ViewHolder tag; otherwise the cached holder is reused.
        if (view == null) {
            view = this.inflater.inflate(R.layout.row_item_color, null);
            holder = new ViewHolder();
            holder.iv_color = view.findViewById(R.id.iv_color);
            holder.iv_selected = view.findViewById(R.id.iv_selected);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or names like "red". A
            // string it rejects throws before the check mark is updated, so that row keeps what
            // the recycled view last showed.
            holder.iv_color.setBackgroundColor(Color.parseColor(this.data.get(position).color));

            if (this.data.get(position).isSelected) {
                holder.iv_selected.setVisibility(View.VISIBLE);
            } else {
                holder.iv_selected.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return view;
    }


    public class ViewHolder {
        ImageView iv_color;
        ImageView iv_selected;


        public ViewHolder() {
        }

    }
}
