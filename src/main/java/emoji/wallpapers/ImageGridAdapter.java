/*
 * Adapts a list of photos to a grid with one square-cropped ImageView per item. Items are read
 * from the list by position, and Picasso fills each view from the item's photo URL with a
 * placeholder until it loads.
 */
package emoji.wallpapers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The grid of the list screens: one thumbnail per photo, loaded by Picasso.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is held, not copied, so getCount and getView read its current contents.
     */
    private final ArrayList<ImageGeterSeter> item_data;

    public ImageGridAdapter(Context context, ArrayList<ImageGeterSeter> item_data) {
        this.context = context;
        this.item_data = item_data;
    }

    @Override
    public int getCount() {
        return item_data.size();
    }

    @Override
    public Object getItem(int position) {
        return item_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids carry no meaning beyond order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The grid hands back views it has recycled, and those keep their size and scale type.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 120 dp in pixels; at a density of 2 that is 240 px high, while the width fills the
            // column.
            int size = (int) (120 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // A recycled view gets a new request each time, and Picasso drops the earlier one bound to
        // the same ImageView.
        Picasso.with(context)
                .load(item_data.get(position).getPhoto())
                .placeholder(R.drawable.defalt_img)
                .into(imageView);
        return imageView;
    }
}
