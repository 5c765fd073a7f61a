/*
 * Shows claim tasks as cards, each with a status bar coloured and titled by status, plus claim
 * number, description, contact name, start date, start time and address. The adapter reads the
 * list it was given, and setList refills that same object in place. Every row uses one layout and
 * one holder type, whose fields ButterKnife fills through the generated view binding.
 */
package com.gardeno.insurance.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom RecyclerView adapter class for claims list view.
 */
public class ClaimsRecyclerAdapter extends RecyclerView.Adapter<ClaimsRecyclerAdapter.ViewHolder>{

    /**
     * Held by reference, so setList also changes the caller's list, and the caller's changes show
     * here after a notify.
     */
    private ArrayList<ISTaskDataModel> arrayTasks;
    private static final int LOADING_VIEW = 0;
    // This map for background title status color.
    private static final int[] mThemeBgDrawablesResId = {
            R.drawable.title_bg_round_unknown,
            R.drawable.title_bg_round_pending,
            R.drawable.title_bg_round_assigned,
            R.drawable.title_bg_round_scheduled,
            R.drawable.title_bg_round_inroute,
            R.drawable.title_bg_round_checkin,
            R.drawable.title_bg_round_checkout,
            R.drawable.title_bg_round_complete
    };

    private Context mContext;

    public ClaimsRecyclerAdapter(Context context, ArrayList<ISTaskDataModel> taskList) {
        arrayTasks = taskList;
        // Keeps the application context, which lasts longer than any single screen.
        mContext = context.getApplicationContext();
    }


    @Override
    public ClaimsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is created as an ItemViewHolder, so the instanceof check in onBindViewHolder
        // passes for all holders made here.
        return new ClaimsRecyclerAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_claim_info, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClaimsRecyclerAdapter.ViewHolder trackerHolder, final int position) {
        if (trackerHolder instanceof ClaimsRecyclerAdapter.ItemViewHolder) {
            itemInfo((ClaimsRecyclerAdapter.ItemViewHolder) trackerHolder, arrayTasks.get(position));
        }
    }

    private void itemInfo(final ClaimsRecyclerAdapter.ItemViewHolder holder, final ISTaskDataModel item) {
        // The status colour is set as a plain background colour on the title bar.
        holder.mBgTitle.setBackgroundColor(item.getColorStatus());
        holder.mTitleTextView.setText(item.enumStatus.toString());
        holder.mClaimNo.setText(item.getClaimNumber());
        holder.mPropertyName.setText(item.szDescription);
        holder.mNameTextView.setText(item.getContactName());
        holder.mDateTextView.setText(item.getFormattedBestStartDateString());
        holder.mTimeTextView.setText(item.getFormattedBestStartTimeString());
        holder.mAddressTextView.setText(item.getAddress());
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return null == arrayTasks ? 0 : arrayTasks.size();
    }
    
    /**
     * Clears and refills the held list without any notify call, so the caller refreshes the view
     * afterwards; passing the adapter's own list leaves it empty, because clear runs before
     * addAll.
     */
    public void setList(List<ISTaskDataModel> list) {
        arrayTasks.clear();
        arrayTasks.addAll(list);
    }
    
    public ArrayList<ISTaskDataModel> getList() {
        // Returns the same list object the adapter reads, not a copy.
        return arrayTasks;
    }

    /**
     * Shared base type for the adapter's holders; it binds no views itself.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ViewHolder(View v) {
            super(v);
        }
    }

    class ItemViewHolder extends ClaimsRecyclerAdapter.ViewHolder {
        @BindView(R.id.item_title_bar)
        LinearLayout mBgTitle;

        @BindView(R.id.titleTextView)
        TextView mTitleTextView;

        @BindView(R.id.tvClaimNo)
        TextView mClaimNo;

        @BindView(R.id.tvPropertyName)
        TextView mPropertyName;

        @BindView(R.id.nameTextView)
        TextView mNameTextView;

        @BindView(R.id.tvDate)
        TextView mDateTextView;

        @BindView(R.id.tvTime)
        TextView mTimeTextView;

        @BindView(R.id.addressTextView)
        TextView mAddressTextView;

        private ItemViewHolder(View v) {
            super(v);
            // Fills the @BindView fields below from the row view v.
            ButterKnife.bind(this, v);
        }
    }
}
