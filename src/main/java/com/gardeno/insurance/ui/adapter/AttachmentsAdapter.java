/*
 * Shows a list of claim attachments in a RecyclerView, followed by one extra trailing cell that
 * acts as the add button. Each attachment cell shows a thumbnail or a type icon. It also shows a
 * download button while the file is not on disk, and a remove mode entered by a long press. The
 * field mSelected is shared by the bind code, the click and long-click handlers and
 * clearSelection, and at most one row is selected at a time. The host reports download progress by
 * media id through startDownload, setDownloadProgress and completeDownload, which update the
 * visible row's button directly.
 */
package com.gardeno.insurance.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.abdularis.buttonprogress.DownloadButtonProgress;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;
import com.gardeno.insurance.ismodels.offline.OfflineManager;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.tools.MimeIconUtils;

import java.io.File;
import java.util.ArrayList;

public final class AttachmentsAdapter extends RecyclerView.Adapter {

    /**
     * Callbacks to the host; the index passed is the holder's adapter position at the moment of
     * the click.
     */
    public interface OnClickItemListener {
        void onClickItem(int index, ISMediaDataModel item);
        void onClickStartDownload(int index, ISMediaDataModel item);
        void onClickRemoveItem(int index, ISMediaDataModel item);
        void onClickAddItem();
    }

    private Context mContext;
    /**
     * Used to look up the on-screen holder for a position when download progress arrives.
     */
    private RecyclerView mRecyclerView;
    /**
     * The adapter's own list, filled once in the constructor and changed only by addAttachment and
     * removeAttachment.
     */
    private ArrayList<ISMediaDataModel> mAttachments;

    private LayoutInflater mInflater;
    private OnClickItemListener mListener;

    /**
     * Adapter position of the attachment whose remove mode is on, or -1 when none is.
     */
    private int mSelected = -1;


    public AttachmentsAdapter(RecyclerView recyclerView, Context context,
            ArrayList<ISMediaDataModel> attachments, OnClickItemListener listener) {
        mRecyclerView = recyclerView;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Copies the elements into a new list, so later adds or removes on the caller's list do
        // not reach this adapter.
        mAttachments = new ArrayList<>();
        mAttachments.addAll(attachments);

        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = mInflater.inflate(R.layout.item_attach, parent, false);
        return new AttachmentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AttachmentViewHolder aHolder = (AttachmentViewHolder)holder;
        final ImageView ivImageView = aHolder.ivImageView;

        final View btnRemove = aHolder.btnRemove;
        final int adapterPos = aHolder.getAdapterPosition();

        // Every bind sets the remove button's visibility, so a recycled view does not keep it from
        // the row it showed before.
        if (mSelected == adapterPos) {
            btnRemove.setVisibility(View.VISIBLE);
        } else {
            btnRemove.setVisibility(View.GONE);
        }

        // Position equal to mAttachments.size() is the trailing add cell; for example, with 3
        // attachments position 3 gets the add icon.
        if (getItemViewType(adapterPos) != 0) {
            ivImageView.setImageResource(R.drawable.ic_attachment);
            ivImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickAddItem();
                    }

                    // Any add tap also ends remove mode on whichever row had it.
                    clearSelection();
                }
            });

            aHolder.pbDownloading.setVisibility(View.GONE);
            // The add cell has no media data, so the rest of the binding is skipped.
            return;
        }

        final ISMediaDataModel info = mAttachments.get(adapterPos);
        // A file already on disk hides the download button; otherwise it is reset to idle so the
        // user can start the download.
        if (info.isExistLocalFile()) {
            aHolder.pbDownloading.setVisibility(View.GONE);
            aHolder.pbDownloading.setFinish();
        } else {
            aHolder.pbDownloading.setIdle();
            aHolder.pbDownloading.setVisibility(View.VISIBLE);
        }

        // The holder is reused for other rows, so the listener from the last bind is removed
        // first; otherwise one tap would fire once per past bind, some with another row's item.
        if (aHolder.downloadClickListener != null) {
            aHolder.pbDownloading.removeOnClickListener(aHolder.downloadClickListener);
        }
        aHolder.downloadClickListener = new DownloadButtonProgress.OnClickListener() {
            @Override
            public void onIdleButtonClick(View view) {
                if (mListener != null) {
                    // The position is read at click time because inserts or removes may have
                    // shifted this row since it was bound.
                    mListener.onClickStartDownload(aHolder.getAdapterPosition(), info);
                }
            }

            @Override
            public void onCancelButtonClick(View view) {

            }

            @Override
            public void onFinishButtonClick(View view) {

            }
        };
        aHolder.pbDownloading.addOnClickListener(aHolder.downloadClickListener);

        // set click impulse to image view if item is clicked
        ivImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = aHolder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to a row, for example during
                // removal, so the tap is ignored.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (mListener != null) {
                    // While this row is in remove mode a tap requests removal; otherwise it opens
                    // the item.
                    if (mSelected == pos) {
                        mListener.onClickRemoveItem(pos, info);
                    } else {
                        mListener.onClickItem(pos, info);
                    }
                }

                clearSelection();
            }
        });

        // set long click to image view to toggle remove delete button {Cancel} in the item
        ivImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final int pos = aHolder.getAdapterPosition();
                // prevent if this last item that current used as add button (+)
                if (pos == RecyclerView.NO_POSITION || pos >= mAttachments.size()) {
                    return false;
                }

                // clear selection or select item
                if (mSelected == pos) {
                    // A second long press on the selected row turns remove mode off.
                    mSelected = -1;
                } else {
                    // notify item that previously get showed 'cancel delete' button to be cleared
                    notifyItemChanged(mSelected);
                    mSelected = pos;
                }

                // Rebinds the row so its remove button shows or hides to match mSelected.
                notifyItemChanged(pos);
                return true;
            }
        });

        // create bitmap to imageview based on file type
        String mimeType = info.enumMimeType.toString();
        // For images a copy cached on disk is decoded directly; without it, showToImageView loads
        // the image using the current user's auth token.
        if (mimeType.startsWith("image/")) {
            File localImage = OfflineManager.sharedInstance().loadImageFromDisk(info.mediaId, info.enumMimeType);
            if (localImage != null && localImage.exists()) {
                Bitmap imageBitmap = BitmapFactory.decodeFile(localImage.getAbsolutePath());
                ivImageView.setImageBitmap(imageBitmap);
            } else {
                info.showToImageView(ivImageView, ISUserManager.sharedInstance().authToken);
            }

        } else if (mimeType.startsWith("video/")) {
            ivImageView.setImageResource(R.drawable.ic_doc_video_am);
        } else {
            // Any type other than image or video gets an icon chosen from the MIME type string.
            ivImageView.setImageResource(MimeIconUtils.loadMimeIcon(info.enumMimeType.toString()));
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 marks the trailing add cell and type 0 marks an attachment.
        if (position >= mAttachments.size()) {
            return 1;
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        // One more than the attachment count for the add cell, so an empty list still shows 1
        // cell.
        return mAttachments.size() + 1;
    }

    /**
     * Rebinds the previously selected row so its remove button hides, then marks nothing selected.
     */
    public void clearSelection() {
        if (mSelected >= 0) {
            notifyItemChanged(mSelected);
            mSelected = -1;
        }
    }

    public void addAttachment(ISMediaDataModel item) {
        mAttachments.add(item);
        // The new item sits at index size()-1, just before the add cell, which moves down one
        // position.
        notifyItemInserted(mAttachments.size() - 1);
    }

    public void removeLastAttachment() {
        // Does nothing on an empty list.
        if (mAttachments.size() > 0) {
            removeAttachment(mAttachments.size() - 1);
        }
    }

    public void removeAttachment(int index) {
        // The index must be within 0..size()-1, or ArrayList.remove throws
        // IndexOutOfBoundsException.
        mAttachments.remove(index);
        notifyItemRemoved(index);
    }

    public void startDownload(String fileName) {
        // If the row is off screen no holder is found and nothing changes; its next bind sets the
        // button from the local file state.
        int index = getIndexFromFileName(fileName);
        if (index >= 0) {
            AttachmentViewHolder holder = (AttachmentViewHolder)
                    mRecyclerView.findViewHolderForAdapterPosition(index);

            if (holder != null) {
                holder.pbDownloading.setProgress(0);
                // Starts at 0 in determinate mode so the following progress values show as a
                // filling bar.
                holder.pbDownloading.setDeterminate();
                holder.pbDownloading.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setDownloadProgress(String fileName, float progress) {
        int index = getIndexFromFileName(fileName);
        if (index >= 0) {
            AttachmentViewHolder holder = (AttachmentViewHolder)
                    mRecyclerView.findViewHolderForAdapterPosition(index);

            if (holder != null) {
                // The float is truncated, for example 42.9 shows as 42, on the same scale that
                // completeDownload fills to 100.
                holder.pbDownloading.setProgress((int)progress);
            }
        }
    }

    public void completeDownload(String fileName) {
        int index = getIndexFromFileName(fileName);
        if (index >= 0) {
            AttachmentViewHolder holder = (AttachmentViewHolder)
                    mRecyclerView.findViewHolderForAdapterPosition(index);

            if (holder != null) {
                // Fills the bar, moves it to the finished state and hides it, the same as a bind
                // for a file that is on disk.
                holder.pbDownloading.setProgress(100);
                holder.pbDownloading.setFinish();
                holder.pbDownloading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Linear search that compares each mediaId to the given name, ignoring case; returns the first
     * match, or -1 when none matches.
     */
    private int getIndexFromFileName(String fileName) {
        for (int i = 0; i < mAttachments.size(); i++) {
            if (mAttachments.get(i).mediaId.equalsIgnoreCase(fileName)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Caches the row's views; the download listener is kept here so the next bind can detach it.
     */
    public static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public View mItemView;
        public View btnRemove;
        public ImageView ivImageView;
        private DownloadButtonProgress pbDownloading;
        private DownloadButtonProgress.OnClickListener downloadClickListener;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            ivImageView = (ImageView) itemView.findViewById(R.id.image_view);
            btnRemove = itemView.findViewById(R.id.btn_remove);
            pbDownloading = (DownloadButtonProgress) itemView.findViewById(R.id.id_downloading_progress);
        }
    }


}
