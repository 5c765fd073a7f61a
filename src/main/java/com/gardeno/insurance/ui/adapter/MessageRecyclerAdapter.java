/*
 * Binds a channel's messages to RecyclerView rows, using the user layout for messages the current
 * user sent (view type 0) and the admin layout for all others (type 1). Binding fills the sender
 * name, initials, body and a formatted timestamp. It then decides whether a date header sits above
 * the row by comparing that row's formatted day with the previous message's. The adapter keeps the
 * list reference it is given without copying it, and setList and updateList replace it without
 * raising any change notification.
 */
package com.gardeno.insurance.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.channels.datamodel.ISChannelDataModel;
import com.gardeno.insurance.ismodels.channels.datamodel.ISMessageDataModel;
import com.gardeno.insurance.tools.ResUtils;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Date;

public class MessageRecyclerAdapter extends RecyclerView.Adapter<MessageRecyclerAdapter.ViewHolder> {
	/**
	 * May be null, in which case getItemCount reports zero; onBindViewHolder and getItemViewType
	 * index it directly.
	 */
	private ArrayList<ISMessageDataModel> messageList;
	/**
	 * Stays null until setDateHeadersFormatter is called, and while it is null bindDateHeader
	 * hides every header.
	 */
	private DateFormatter.Formatter dateHeadersFormatter;
	
	class ViewHolder extends RecyclerView.ViewHolder {
		CircularImageView mAvatarCircularImageView;
		TextView mAvatarLabel;
		RelativeLayout mMessageGroup;
		ImageView mMediaImageView;
		TextView mTitleTextView;
		TextView mDescriptionTextView;
		TextView mDateTitleTextView;
		TextView mDateHeaderTextView;

		private ViewHolder(View itemView) {
			super(itemView);
			mAvatarCircularImageView = (CircularImageView) itemView.findViewById(R.id.avatarCircularImageView);
			mAvatarLabel = (TextView) itemView.findViewById(R.id.label_avatar);
			mMessageGroup = (RelativeLayout) itemView.findViewById(R.id.messageGroup);
			mMediaImageView = (ImageView) itemView.findViewById(R.id.mediaImageView);
			mTitleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
			mDescriptionTextView = (TextView) itemView.findViewById(R.id.descriptionTextView);
			mDateTitleTextView = (TextView) itemView.findViewById(R.id.dateTitleTextView);
			mDateHeaderTextView = (TextView) itemView.findViewById(R.id.dateHeaderTextView);
		}
	}
	
	public MessageRecyclerAdapter(ISChannelDataModel channelDataModel) {
		messageList = channelDataModel.arrayMessages;
	}
	
	public void updateList(ArrayList<ISMessageDataModel> newList) {
		setList(newList);
	}
	
	public void setList(ArrayList<ISMessageDataModel> list) {
		messageList = list;
	}
	
	public ArrayList<ISMessageDataModel> getList() {
		return messageList;
	}

	/**
	 * Words the date headers, as chatkit's adapter does; without it no headers show.
	 */
	public void setDateHeadersFormatter(DateFormatter.Formatter formatter) {
		dateHeadersFormatter = formatter;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View row;
		// Type 0 comes from getItemViewType for messages where amISender() is true, so both
		// methods must agree on this numbering.
		if (viewType == 0) {
			row = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.recycler_view_item_message_user, parent, false);
			return new ViewHolder(row);
		} else {
			row = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.recycler_view_item_message_admin, parent, false);
			return new ViewHolder(row);
		}
	}
	
	@Override
	public void onBindViewHolder( ViewHolder holder, final int position )
	{
		ISMessageDataModel dataModel = messageList.get(position);
		if (dataModel.amISender()) {
			setUserViewType(holder, dataModel);
		} else {
			setAdminViewType(holder, dataModel);
		}
		bindDateHeader(holder, position);
	}

	/**
	 * Shows the formatter's header above the first message of each day.
	 */
	private void bindDateHeader(ViewHolder holder, int position) {
		Date date = messageList.get(position).dateCreateAt;
		String header = (dateHeadersFormatter == null || date == null) ? null : dateHeadersFormatter.format(date);
		Date previous = (position > 0) ? messageList.get(position - 1).dateCreateAt : null;
		// Headers are compared as formatted strings, so the formatter's wording sets the grouping.
		// With messages 0 and 1 on one day and message 2 on the next, row 0 shows its header (no
		// previous message), row 1 hides it (same text) and row 2 shows it. A previous message
		// with a null date also leads to the header being shown.
		boolean show = header != null && (previous == null || !header.equals(dateHeadersFormatter.format(previous)));
		holder.mDateHeaderTextView.setVisibility(show ? View.VISIBLE : View.GONE);
		// When there is no formatter or no date, header is null and the text is cleared along with
		// hiding the view.
		holder.mDateHeaderTextView.setText(header);
	}
	
	/**
	 * This method and setUserViewType pass the same black font color, the same background and the
	 * creator's name, so only the inflated layout tells the two kinds apart.
	 */
	private void setAdminViewType(ViewHolder holder, ISMessageDataModel messageItem) {
		int white = ResUtils.getColorIntRes(R.color.font_black_color);
		Drawable drawable = ResUtils.getDrawableRes(R.drawable.background_home_elem);
		String name = messageItem.modelCreateBy.szName;
		initView(holder, messageItem, white, drawable, name);
	}

	private void setUserViewType(ViewHolder holder, ISMessageDataModel messageItem) {
		int white = ResUtils.getColorIntRes(R.color.font_black_color);
		Drawable drawable = ResUtils.getDrawableRes(R.drawable.background_home_elem);
		String name = messageItem.modelCreateBy.szName;
		initView(holder, messageItem, white, drawable, name);
	}
	
	private void initView(ViewHolder holder, ISMessageDataModel messageItem, final int color, Drawable drawable,
			String name)
	{
		initTextMessage(holder, messageItem, color, drawable, name);
	}

	/**
	 * Reads modelCreateBy.szName twice, so every message needs a non-null creator. The avatar
	 * image and the media image are always hidden here, and only the initials label stands for the
	 * sender.
	 */
	private void initTextMessage(ViewHolder holder, ISMessageDataModel messageItem, int color, Drawable drawable, String name) {
		holder.mTitleTextView.setText(name);
		holder.mTitleTextView.setTextColor(color);

		holder.mAvatarCircularImageView.setVisibility(View.GONE);
		holder.mAvatarLabel.setText(ISUtilsString.getInitialsFromName(messageItem.modelCreateBy.szName));
		holder.mMediaImageView.setVisibility(View.GONE);
		holder.mMessageGroup.setBackground(drawable);
		holder.mDescriptionTextView.setText(messageItem.szMessage);
		// The enum constant's toString() serves as the date pattern passed to ISUtilsDate together
		// with dateCreateAt.
		String ISDateFormat = ISUtilsGeneral.ISEnumDateTimeFormat.MMddyyyy_hhmma.toString();
		String stringHoursMinutes = ISUtilsDate.getStringFromDateTimeWithFormat(messageItem.dateCreateAt,
				ISDateFormat, null);
		holder.mDateTitleTextView.setText(stringHoursMinutes);
	}

	@Override
	public int getItemCount() {
		return (messageList == null) ? 0 : messageList.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		if (messageList.get(position).amISender()) return 0;
		return 1;
	}
}
