/*
 * Feeds a Spinner whose rows come from a list of SpinnerItem, while the number of entries comes
 * from the String array handed to ArrayAdapter. Both the closed view and the drop-down rows are
 * built fresh on each call, and convertView is ignored. Drop-down rows inflate a layout holding
 * the item text and an icon loaded by Glide. Any position at or past the end of the item list is
 * treated as the prompt and drawn as a grey text row.
 */
package com.gardeno.insurance.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ui.fragment.dialogs.SpinnerItem;
import com.utils.myutils.DebugMessageUtils;

import java.util.List;

public class MarkerSpinnerCustomAdapter extends ArrayAdapter<String> {

    /**
     * Indexed by the same positions as the String array; positions the array has but this list
     * lacks become prompt rows.
     */
    private List<SpinnerItem> itemList;

    public MarkerSpinnerCustomAdapter(Context context, int textViewResourceId,
                                      String[] objects, List<SpinnerItem> spinnerItems) {
        super(context, textViewResourceId, objects);
        this.itemList = spinnerItems;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownCustomView(position, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent);
    }

    private View getDropDownCustomView(int position, ViewGroup parent) {
        // A position past itemList is the trailing placeholder entry and shows the prompt row.
        if (position >= itemList.size()) {
            return getCustomView(position, parent);
        }
        SpinnerItem spinnerItem = itemList.get(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View row = inflater.inflate(R.layout.spinner_marker_dropdown_item, parent, false);

        TextView name = (TextView) row.findViewById(R.id.text);
        name.setText(spinnerItem.getText());

        ImageView left_icon = (ImageView) row.findViewById(R.id.icon);
        // Glide caches the decoded resource on disk and scales the icon to fit inside the view.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter();
        Glide.with(left_icon.getContext())
                .load(spinnerItem.getAssetUrl())
                .apply(requestOptions)
                .into(left_icon);

        return row;
    }

    /**
     * Builds a bare TextView: black item text for positions inside itemList, otherwise the
     * select_marker prompt in grey; for example, with three items, position 3 shows the prompt.
     */
    private View getCustomView(int position, ViewGroup parent) {
        View row = new TextView(parent.getContext());
        if (position >= itemList.size()) {
            ((TextView) row).setText(R.string.select_marker);
            ((TextView)row).setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey_color));
        } else {
            DebugMessageUtils.logD("itemList: " + itemList.size() + " position: " + position);
            ((TextView)row).setText(itemList.get(position).getText());
            ((TextView)row).setTextColor(ContextCompat.getColor(getContext(), R.color.font_black_color));
        }
        return row;
    }
}
