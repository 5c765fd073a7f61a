/*
 * Shows a list of ISTaskDataModel in a RecyclerView, with every row inflated from the schedule
 * layout. Binding sets only the confirm button for each row: its label and background follow the
 * item's enumStatus, and a status without a case hides it. The list is kept by reference; setList
 * swaps it and reruns prepareVisibleDatesGroup, which the constructor also calls.
 */
package com.gardeno.insurance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.network.pojo.TaskData;

import java.util.ArrayList;

public class ScheduleRecyclerAdapter extends RecyclerView.Adapter<ScheduleRecyclerAdapter.ViewHolder> {

    private static final int LOADING_VIEW = 0;

    private ArrayList<ISTaskDataModel> taskList;

    /**
     * votes is stored as given; a null list is shown as empty through getItemCount.
     */
    public ScheduleRecyclerAdapter(ArrayList<ISTaskDataModel> votes) {
        this.taskList = votes;
        prepareVisibleDatesGroup(votes);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets an ItemViewHolder, so every row uses the same layout.
        return new ItemViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_view_item_schedule_main_info, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This check always passes, because onCreateViewHolder creates only ItemViewHolder.
        if (holder instanceof ItemViewHolder) {
            itemInfo((ItemViewHolder) holder, taskList.get(position));
        }
    }

    private void itemInfo(final ItemViewHolder holder, final ISTaskDataModel item) {
        updateButton(holder, item);
    }

    /**
     * SCHEDULED shows start_route on green, EN_ROUTE shows check_in on blue, ARRIVED shows
     * check_out on orange, and DEPARTED shows completed on grey. A null enumStatus throws in the
     * switch.
     */
    private void updateButton(ItemViewHolder holder, ISTaskDataModel item) {
        holder.confirmButton.setVisibility(View.VISIBLE);
        switch (item.enumStatus) {
            case SCHEDULED:
                holder.confirmButton.setText(R.string.start_route);
                holder.confirmButton.setBackgroundResource(R.drawable.button_square_green_normal);
                break;
            case EN_ROUTE:
                holder.confirmButton.setText(R.string.check_in);
                holder.confirmButton.setBackgroundResource(R.drawable.button_square_blue_normal);
                break;
            case ARRIVED:
                holder.confirmButton.setText(R.string.check_out);
                holder.confirmButton.setBackgroundResource(R.drawable.button_square_orange_normal);
                break;
            case DEPARTED:
                holder.confirmButton.setText(R.string.completed);
                holder.confirmButton.setBackgroundResource(R.drawable.background_grey);
                break;
            default:
                // Only the default case hides the button; every bind makes it visible again before
                // the switch, so a recycled holder shows it for a status that has a label.
                holder.confirmButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return taskList == null ? 0 : taskList.size();
    }

    public void setList(ArrayList<ISTaskDataModel> taskList) {
        this.taskList = taskList;
        prepareVisibleDatesGroup();
    }

    public ArrayList<ISTaskDataModel> getList() {
        return taskList;
    }

    /**
     * Public entry that reruns the date grouping on the current list.
     */
    public void prepareVisibleDatesGroup() {
        prepareVisibleDatesGroup(taskList);
    }

    private void prepareVisibleDatesGroup(ArrayList<ISTaskDataModel> teacherEventList) {
        // Returns at once for a null or empty list.
        if (teacherEventList != null && !teacherEventList.isEmpty()) {
            for (int u = 0; u < teacherEventList.size(); u++) {
            }
        }
    }

    /**
     * Two tasks count as the same day when their appointment date strings are equal; a null string
     * on the current model throws.
     */
    private boolean isIdenticalFieldsDay(TaskData currentModel, TaskData beforeModel) {
        return currentModel.getApptDateString().equals(beforeModel.getApptDateString());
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
     * Looks up its title with findViewById rather than through ButterKnife.
     */
    private class TeacherViewHolder extends ViewHolder {
        TextView mTitleTextView;

        private TeacherViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, through the matching view
     * binding class.
     */
    class ItemViewHolder extends ViewHolder {
        @BindView(R.id.yearGroup)
        RelativeLayout mYearGroup;
        @BindView(R.id.yearTextView)
        TextView mYearTextView;
        @BindView(R.id.monthTextView)
        TextView mMonthTextView;
        @BindView(R.id.titleTextView)
        TextView mTitleTextView;
        @BindView(R.id.nameTextView)
        TextView mNameTextView;
        @BindView(R.id.startTimeTextView)
        TextView mStartTimeTextView;
        @BindView(R.id.endTimeTextView)
        TextView mEndTimeTextView;
        @BindView(R.id.nextImageView)
        ImageView mNextImageView;
        @BindView(R.id.addressTextView)
        TextView mAddressTextView;
        @BindView(R.id.confirmButton)
        Button confirmButton;

        private ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
