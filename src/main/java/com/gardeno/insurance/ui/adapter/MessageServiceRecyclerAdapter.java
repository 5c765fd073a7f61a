/*
 * Lists service notifications in a RecyclerView, inflating every row from the same layout whatever
 * getItemViewType reports. Binding runs through two initView overloads. The first picks the shared
 * title string, black color and background. The second fills the message text and date, shows a
 * link row for the task-start and task-end notification types, and draws a round-rect avatar with
 * fixed text. A click on the task-end link asks the hosting MainActivity to open the feedback
 * screen for the row's task id.
 */
package com.gardeno.insurance.ui.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.gardeno.insurance.R;
import com.gardeno.insurance.network.pojo.ResponseNotificationsListPojoModel;
import com.gardeno.insurance.tools.CPGlobalData;
import com.gardeno.insurance.tools.ResUtils;
import com.gardeno.insurance.ui.activity.MainActivity;
import com.utils.myutils.ConvertDateUtil;
import com.utils.myutils.StringUtils;
import com.utils.myutils.ViewUtils;

import java.util.List;

public class MessageServiceRecyclerAdapter extends RecyclerView.Adapter<MessageServiceRecyclerAdapter.ViewHolder>
{
    /**
     * Set by the constructor or setList without copying and without notifying the RecyclerView; a
     * null list counts as empty.
     */
    private List<ResponseNotificationsListPojoModel.Data> messageList;
    
    class ViewHolder extends RecyclerView.ViewHolder
    {
        CircularImageView mAvatarCircularImageView;
        RelativeLayout mRootView;
        RelativeLayout mMessageGroup;
        TextView mTitleTextView;
        TextView mDescriptionTextView;
        TextView mLinkTextView;
        TextView mDateTitleTextView;
        
        private ViewHolder( View itemView )
        {
            super( itemView );
            mAvatarCircularImageView = (CircularImageView)itemView.findViewById( R.id.avatarCircularImageView );
            mRootView = (RelativeLayout)itemView.findViewById( R.id.rootView );
            mMessageGroup = (RelativeLayout)itemView.findViewById( R.id.messageGroup );
            mTitleTextView = (TextView)itemView.findViewById( R.id.titleTextView );
            mDescriptionTextView = (TextView)itemView.findViewById( R.id.descriptionTextView );
            mLinkTextView = (TextView)itemView.findViewById( R.id.linkTextView );
            mDateTitleTextView = (TextView)itemView.findViewById( R.id.dateTitleTextView );
        }
    }
    
    public MessageServiceRecyclerAdapter( List<ResponseNotificationsListPojoModel.Data> dataModel )
    {
        messageList = dataModel;
    }
    
    public void setList( List<ResponseNotificationsListPojoModel.Data> dataModel )
    {
        messageList = dataModel;
    }
    
    public List<ResponseNotificationsListPojoModel.Data> getList()
    {
        return messageList;
    }
    
    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        // viewType is not consulted, so every notification uses
        // recycler_view_item_message_service.
        View row = LayoutInflater.from( parent.getContext() )
                                 .inflate( R.layout.recycler_view_item_message_service, parent, false );
        return new ViewHolder( row );
    }
    
    @Override
    public void onBindViewHolder( ViewHolder holder, final int position )
    {
        initView( holder, messageList.get( position ) );
    }
    
    private void initView( ViewHolder holder, ResponseNotificationsListPojoModel.Data messageItem )
    {
        int white = ResUtils.getColorIntRes( R.color.font_black_color );
        Drawable drawable = ResUtils.getDrawableRes( R.drawable.background_home_elem );
        String name = ResUtils.getStringRes( R.string.message_service );
        initView( holder, messageItem, white, drawable, name );
    }
    
    private void initView( final ViewHolder holder, final ResponseNotificationsListPojoModel.Data messageItem,
                           final int color, Drawable drawable, String name )
    {
        holder.mTitleTextView.setText( name );
        holder.mTitleTextView.setTextColor( color );
        holder.mMessageGroup.setBackground( drawable );
        
        holder.mDescriptionTextView.setText( messageItem.getMessage() );
        holder.mDateTitleTextView.setText( messageItem.getCreatedOn() );
        // createdOn is parsed with yyyy-MM-dd HH:mm:ss and rewritten as month name, day, year, "@"
        // and a 12-hour time with AM/PM, then its first character is upper-cased; this replaces
        // the raw string set just above.
        String stringHoursMinutes = StringUtils
                .upperCaseFirst(
                        ConvertDateUtil.convertDateToString( messageItem.getCreatedOn(),
                                "yyyy-MM-dd HH:mm:ss", "MMMM dd, yyyy @ hh:mm a" ) );
        holder.mDateTitleTextView.setText( stringHoursMinutes );
        // The click listener is attached only when a link was shown; otherwise the link view is
        // gone.
        if (initUrlText(holder.mLinkTextView, messageItem.getType())) {
            initUrlClick(holder.mLinkTextView, messageItem.getType(), messageItem.getTaskId());
        }
        
        initImageView( holder, messageItem, name );
    }

    /**
     * Returns whether the link row is visible. task-start shows a link built from the current
     * user's id, task-end shows the leave_feedback text, and a null, empty or other type hides the
     * row so that a recycled view never keeps a previous notification's link.
     */
    private boolean initUrlText(TextView urlTextView, String type) {
        if (StringUtils.noNullNoEmpty(type)) {
            if ( type.equals("task-start") ) {
                urlTextView.setText( "https://tracker.example/#" + CPGlobalData.getInstance().getUserData().getId() );
                ViewUtils.setVisibleView(urlTextView);
                return true;
            } else if (type.equals("task-end")){
                urlTextView.setText( R.string.leave_feedback);
                ViewUtils.setVisibleView(urlTextView);
                return true;
            } else {
                ViewUtils.setGoneView(urlTextView);
                return false;
            }
        } else {
            ViewUtils.setGoneView(urlTextView);
            return false;
        }
    }

    private void initUrlClick(TextView urlTextView, final String type, final String taskId) {
        urlTextView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Assumes the row sits inside MainActivity; the cast throws ClassCastException
                // anywhere else.
                MainActivity activity = (MainActivity)ViewUtils.castActivityFromView(v);
                // Only the "task-end" link opens the feedback screen
                if (!type.equals("task-start") && type.equals("task-end")) {
                    activity.startLeaveFeedbackFragment(taskId);
                }
            }
        } );
    }
    
    private void initImageView( ViewHolder holder, ResponseNotificationsListPojoModel.Data messageItem, String name )
    {
        int color = ResUtils.getColorIntRes( R.color.blue_dark_button );
        // Half the item image size gives the corner radius: for example, 48 px yields 24, and
        // integer division rounds an odd size down.
        int radius = ResUtils.getDimensRes( R.dimen.item_img_size ) / 2;
        ViewUtils.setVisibleView( holder.mAvatarCircularImageView );
        TextDrawable.IShapeBuilder builder = TextDrawable.builder()
                                                    .beginConfig()
                                                    .textColor( Color.WHITE )
                                                    .useFont( Typeface.DEFAULT )
                                                    .fontSize( ResUtils.getDimensRes( R.dimen.text_extra_large_size ) )
                                                    .toUpperCase()
                                                    .endConfig();
        // Every row gets the same two-letter text on the blue_dark_button color, set as the
        // avatar's background rather than its image.
        TextDrawable textDrawable = builder.buildRoundRect( "ST", color, radius );
        holder.mAvatarCircularImageView.setBackground( textDrawable );
    }
    
    @Override
    public int getItemCount()
    {
        return ( messageList == null ) ? 0 : messageList.size();
    }
    
    @Override
    public int getItemViewType( int position )
    {
        // The model's own value is returned as the view type; since onCreateViewHolder ignores it,
        // it only separates RecyclerView's recycling pools.
        return messageList.get( position ).getViewType();
    }
}
