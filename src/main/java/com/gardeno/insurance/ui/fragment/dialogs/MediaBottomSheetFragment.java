/*
 * Shows a bottom sheet with four text actions (preview, view note, remove, cancel) and forwards
 * each tap to a single listener. Every tap first dismisses the sheet. It then calls the matching
 * listener method with the tapped view, or does nothing more if no listener is set. The flag
 * bShowViewNote is read once in onViewCreated, so it and the listener must be set before the sheet
 * is shown.
 */
package com.gardeno.insurance.ui.fragment.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.gardeno.insurance.R;

public class MediaBottomSheetFragment extends BottomSheetDialogFragment {


    /**
     * Callbacks for the four actions. The remove row maps to onPressedDelete, and the view-note
     * row calls onPressedViewNote even when it is relabelled Edit.
     */
    public interface MediaBottomSheetFragmentListener{
        void onPressedPreview(View v);
        void onPressedViewNote(View v);
        void onPressedDelete(View v);
        void onPressedCancel(View v);
    }

    private MediaBottomSheetFragmentListener listener = null;

    public boolean bShowViewNote = true;
    public MediaBottomSheetFragment() {

        bShowViewNote = true;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View v =
                inflater.inflate(
                        R.layout.media_bottom_sheet, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        TextView txtPreview = (TextView)view.findViewById(R.id.txtPreview);
        TextView txtViewNote = (TextView)view.findViewById(R.id.txtViewNote);
        TextView txtRemove = (TextView)view.findViewById(R.id.txtRemove);
        TextView txtCancel = (TextView)view.findViewById(R.id.txtCancel);

        txtPreview.setOnClickListener(view1 -> {
            dismiss();
            if(listener != null) {

                listener.onPressedPreview(view1);
            }

        });

        txtViewNote.setOnClickListener(view1 -> {
            dismiss();
            if(listener != null) {

                listener.onPressedViewNote(view1);
            }

        });
        txtRemove.setOnClickListener(view1 -> {
            dismiss();
            if(listener != null) {

                listener.onPressedDelete(view1);
            }

        });
        txtCancel.setOnClickListener(view1 -> {
            dismiss();
            if(listener != null) {

                listener.onPressedCancel(view1);
            }

        });

        if(!bShowViewNote) {

            txtViewNote.setText("Edit");
        }
    }

    public MediaBottomSheetFragmentListener getListener() {
        return listener;
    }

    /**
     * The listener is a plain field and is not stored in the arguments. A sheet that the system
     * recreates after a configuration change has no listener until this is called again.
     */
    public void setListener(MediaBottomSheetFragmentListener listener) {
        this.listener = listener;
    }


}
