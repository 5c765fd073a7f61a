/*
 * Lists channels by name, one row each, from a list held by reference rather than copied. A touch
 * listener on each row turns it blue with white text when pressed and back to white with black
 * text when released. setList swaps in a new list and redraws every row.
 */
package com.gardeno.insurance.ui.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.channels.datamodel.ISChannelDataModel;

import java.util.ArrayList;

public class ChannelRecyclerAdapter extends RecyclerView.Adapter<ChannelRecyclerAdapter.ViewHolder> {

    /**
     * The constructor replaces this default, and it may be null, which getItemCount treats as no
     * rows.
     */
    private ArrayList<ISChannelDataModel> itemList = new ArrayList<>();

    public ChannelRecyclerAdapter(ArrayList<ISChannelDataModel> list) {
        // Keeps the caller's list object, so the caller's changes appear after the next notify.
        itemList = list;
    }

    /**
     * Set a list to display in list view.
     * @param  list new array list will be attached into list view.
     */
    public void setList(ArrayList<ISChannelDataModel> list) {
        itemList = list;
        // Redraws every row, since no finer change information is known.
        notifyDataSetChanged();
    }

    /**
     * Get the array list items that list view displayed
     * @return Returns the list displayed in the list view
     */
    public ArrayList<ISChannelDataModel> getList() {
        // Returns the same list object the adapter reads from, not a copy.
        return itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item_message_board, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        ISChannelDataModel item = itemList.get(i);

        // Resets the unpressed colours on each bind so a recycled row does not keep a pressed
        // look.
        viewHolder.messageButtonGroup.setBackgroundResource(R.drawable.button_square_white_normal);
        viewHolder.titleTextView.setTextColor(ContextCompat.getColor(viewHolder.titleTextView.getContext(), R.color.font_black_color));
        viewHolder.titleTextView.setText(item.szName);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        if (null == itemList)
            return 0;
        return itemList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout messageButtonGroup;
        TextView titleTextView;
        TextView countTextView;

        private ViewHolder(View v) {
            super(v);
            messageButtonGroup = (RelativeLayout) v.findViewById(R.id.messageButtonGroup);
            titleTextView = (TextView) v.findViewById(R.id.titleTextView);

            messageButtonGroup.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Only press and release change the colours; other actions such as move leave
                    // them as they are.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN : {
                            messageButtonGroup.setBackgroundResource(R.drawable.button_square_blue_normal);
                            titleTextView.setTextColor(ContextCompat.getColor(v.getContext(), R.color.font_white_color));
                            break;
                        }

                        case MotionEvent.ACTION_UP : {
                            messageButtonGroup.setBackgroundResource(R.drawable.button_square_white_normal);
                            titleTextView.setTextColor(ContextCompat.getColor(v.getContext(), R.color.font_black_color));
                            break;
                        }
                    }
                    // Returning true consumes every touch event, so the row's own onTouchEvent is
                    // skipped and no click listener set on it would fire.
                    return true;
                }
            });
        }
    }
}
