/*
 * Backs an AdapterView with FontModel rows. Each row_item_text row renders the fixed sample text
 * "Abcd" in the typeface loaded from the model's asset path and shows a check mark only for
 * entries flagged isSelected. Data arrives through addAll, which swaps the whole list. getItem
 * hands back the stored model, so callers read its font path and flag directly.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.Adpter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.AModel.FontModel;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.Debug;

import java.util.ArrayList;

public final class FontAdapter extends BaseAdapter {
    private String TAG = getClass().getSimpleName();
    private Activity mContext;
    private LayoutInflater inflater;
    private ArrayList<FontModel> data = new ArrayList();


    public FontAdapter(Activity context) {
        this.mContext = context;
        // The literal is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FontModel getItem(int i) {
        return this.data.get(i);
    }

    /**
     * Replaces the contents with the given list. A null argument is caught after clear, which
     * leaves the list empty, and observers are notified either way.
     */
    public void addAll(ArrayList<FontModel> responses) {
        try {
            this.data.clear();
            this.data.addAll(responses);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        notifyDataSetChanged();
    }

    /**
     * Ids are plain positions, so they follow the order of whatever addAll last stored.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // With no recycled row, one is inflated and its views are cached in a ViewHolder tag; a
        // recycled row reuses its holder.
        if (view == null) {
            view = this.inflater.inflate(R.layout.row_item_text, null);
            holder = new ViewHolder();
            holder.txt_font_style = view.findViewById(R.id.txt_font_style);
            holder.iv_selected = view.findViewById(R.id.iv_selected);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            holder.txt_font_style.setText("Abcd");
            // createFromAsset runs on every bind and takes a path relative to the app's assets
            // folder. A missing or unreadable font throws, which skips the check-mark update for
            // that row.
            holder.txt_font_style.setTypeface(Typeface.createFromAsset(mContext.getAssets(), this.data.get(position).font));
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
        ImageView iv_selected;
        TextView txt_font_style;


        public ViewHolder() {
        }
    }
}
