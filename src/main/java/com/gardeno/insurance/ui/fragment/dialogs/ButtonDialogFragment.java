/*
 * Yes/no dialog built from the reset-password layout; the positive and the negative button both
 * dismiss it and pass the clicked view to the host activity. The host must implement
 * ButtonDialogListener, because the click handler casts getActivity to it, and the host tells the
 * buttons apart by the view. onCreateDialog stores dialog before onCreateView sizes its window,
 * and onStart then sets the final full-width, content-height size with 50-pixel margins.
 */
package com.gardeno.insurance.ui.fragment.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gardeno.insurance.R;

public class ButtonDialogFragment extends DialogFragment {

    public static final String TAG = "Yes/No ButtonDialogFragment";
    private View view;
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_fragment_reset_password, container, false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(btnListener);
        ImageButton negativeButton = (ImageButton) view.findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(btnListener);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.DialogFragment);
        WindowManager.LayoutParams WMLP = new WindowManager.LayoutParams();
        WMLP.copyFrom(dialog.getWindow().getAttributes());
        WMLP.windowAnimations = R.style.DialogFragment;

        View v = View.inflate(getActivity(), R.layout.dialog_fragment_reset_password, null);
        dialog.getWindow().setAttributes(WMLP);
        dialog.setContentView(v);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            setContentMargin();
        }
    }

    private void setContentMargin() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the margin does not scale with screen density.
        params.setMargins(50, 50, 50, 50);
        if (view != null) {
            view.setLayoutParams(params);
        }
    }

    /**
     * Dismisses first, then notifies the activity; a host that does not implement
     * ButtonDialogListener fails the cast with a ClassCastException.
     */
    private View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();

            ButtonDialogListener activity = (ButtonDialogListener) getActivity();
            activity.onClickFragmentDialog(v);
        }
    };

    @Override
    public void onDestroyView() {
        view = null;
        super.onDestroyView();
    }
}
