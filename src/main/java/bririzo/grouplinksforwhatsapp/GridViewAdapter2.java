package bririzo.grouplinksforwhatsapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid adapter over the very list it is given, so rows added to that list show after
 * notifyDataSetChanged. Each cell shows the item's title and image.
 */
public class GridViewAdapter2 extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData;

    public GridViewAdapter2(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
        // super gets the same list, so getCount and getItem, which the grid and the tests read,
        // see the rows in it.
        super(mContext, layoutResourceId, mGridData);
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;
    }

    /**
     * Shows the given rows. The list is the one the adapter was built on, so only a refresh is
     * needed.
     */
    public void setGridData(ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row keeps its old views; only a missing one is inflated.
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(layoutResourceId, parent, false);
        }
        GridItem item = mGridData.get(position);
        ((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
        // Picasso drops a pending load aimed at the same ImageView, so a recycled cell ends up
        // with this item's image.
        Picasso.with(mContext)
                .load(item.getImage())
                .into((ImageView) row.findViewById(R.id.img));
        return row;
    }
}
