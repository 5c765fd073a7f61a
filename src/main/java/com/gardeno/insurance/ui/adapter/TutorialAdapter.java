/*
 * Shows a list of tutorial links as rows of titles. A tap on a row passes that row's link to the
 * listener given at construction. The list is used as given, and a null list shows no rows.
 */
package com.gardeno.insurance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.organization.datamodel.ISTutorialLinkDataModel;

import java.util.List;

/**
 * Lists tutorial links by title; a tap hands the link to the listener.
 */
public class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.ViewHolder> {

    public interface OnClickRecyclerItem {
        void showTutorial(ISTutorialLinkDataModel item);
    }

    /**
     * May be null; getItemCount then reports zero rows.
     */
    private final List<ISTutorialLinkDataModel> itemList;
    private final OnClickRecyclerItem listener;

    public TutorialAdapter(List<ISTutorialLinkDataModel> list, OnClickRecyclerItem listener) {
        this.itemList = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item_tutorial, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final ISTutorialLinkDataModel item = itemList.get(position);
        viewHolder.titleTextView.setText(item.szTitle);
        // The item is read at bind time, so a tap reports the link this row last showed. A null
        // listener makes the tap do nothing.
        viewHolder.itemView.setOnClickListener(v -> {
            if (listener != null)
                listener.showTutorial(item);
        });
    }

    @Override
    public int getItemCount() {
        if (null == itemList)
            return 0;
        return itemList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;

        ViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.tutorialTitleTextView);
        }
    }
}
