/*
 * Shows a list of TaskData in a RecyclerView, where a null entry stands for a loading row and any
 * other entry for a task card. getItemViewType picks the row kind from the entry,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only task cards,
 * using the same list position. The list is held by reference, so setList, getList and addAllItems
 * share it with callers.
 */
package com.gardeno.insurance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardeno.insurance.R;
import com.gardeno.insurance.network.pojo.TaskData;

import java.util.List;

public class QueueRecyclerAdapter extends RecyclerView.Adapter<QueueRecyclerAdapter.ViewHolder> {

    /**
     * View type returned for null entries; it selects the loading layout.
     */
    private static final int LOADING_VIEW = 0;
    private static final int ITEM_VIEW = 1;
    private List<TaskData> taskList;

    public QueueRecyclerAdapter(List<TaskData> taskList) {
        this.taskList = taskList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every non-null task shares one item view type and inflates the item layout.
        if (viewType == LOADING_VIEW) {
            return new LoadingViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.recycler_view_item_loading, parent, false)
            );
        } else {
            return new ItemViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.recycler_view_item_queue_info, parent, false)
            );
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Loading rows have nothing to bind.
        if (holder instanceof ItemViewHolder) {
            itemInfo((ItemViewHolder) holder, taskList.get(position));
        }
    }

    /**
     * Status chooses the buttons: 1 shows decline and accept; 2 shows schedule, with decline set
     * INVISIBLE so it keeps its space; any other value hides all three. Each branch sets all three
     * buttons, so a recycled holder carries nothing over from its last task.
     */
    private void itemInfo(final ItemViewHolder holder, final TaskData item) {
        holder.mTitleTextView.setText(item.getTitle());
        holder.mAddressTextView.setText(item.getLocation());
        holder.mNameTextView.setText(item.getName());
        holder.mPhoneTextView.setText(item.getContactphone());
        holder.mEmailTextView.setText(item.getContactemail());
        holder.mDateTextView.setText(item.getDateString());
        if (item.getStatus() == 1) {
            holder.mDeclineButton.setVisibility(View.VISIBLE);
            holder.mAcceptButton.setVisibility(View.VISIBLE);
            holder.mScheduleButton.setVisibility(View.GONE);
        } else if (item.getStatus() == 2) {
            holder.mDeclineButton.setVisibility(View.INVISIBLE);
            holder.mAcceptButton.setVisibility(View.GONE);
            holder.mScheduleButton.setVisibility(View.VISIBLE);
        } else {
            holder.mDeclineButton.setVisibility(View.GONE);
            holder.mAcceptButton.setVisibility(View.GONE);
            holder.mScheduleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return taskList == null ? 0 : taskList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to the loading layout and any other entry to the task card.
        TaskData item = taskList.get(position);
        return item == null ? LOADING_VIEW : ITEM_VIEW;
    }

    public void setList(List<TaskData> taskList) {
        this.taskList = taskList;
    }

    public List<TaskData> getList() {
        return taskList;
    }

    /**
     * Drops the current last entry, whatever it holds, before appending the new ones; for example,
     * [t1, t2, null] plus [t3] becomes [t1, t2, t3]. Nothing happens while the list is null.
     */
    public void addAllItems(List<TaskData> taskList) {
        if (this.taskList != null) {
            if (this.taskList.size() > 0) {
                this.taskList.remove(this.taskList.size() - 1);
            }
            this.taskList.addAll(taskList);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class LoadingViewHolder extends ViewHolder {
        private LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, through the matching view
     * binding class.
     */
    class ItemViewHolder extends ViewHolder {
        @BindView(R.id.titleTextView)
        TextView mTitleTextView;
        @BindView(R.id.nameTextView)
        TextView mNameTextView;
        @BindView(R.id.phoneTextView)
        TextView mPhoneTextView;
        @BindView(R.id.dateTextView)
        TextView mDateTextView;
        @BindView(R.id.emailTextView)
        TextView mEmailTextView;
        @BindView(R.id.addressTextView)
        TextView mAddressTextView;
        @BindView(R.id.declineButton)
        Button mDeclineButton;
        @BindView(R.id.acceptButton)
        Button mAcceptButton;
        @BindView(R.id.scheduleButton)
        Button mScheduleButton;

        private ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
