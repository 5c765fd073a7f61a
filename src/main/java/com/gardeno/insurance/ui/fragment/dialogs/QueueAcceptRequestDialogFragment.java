/*
 * Shows a full-width dialog describing one task (name, description, best start date, address) with
 * an accept button and a close button. Both buttons report back to the host activity. setData must
 * be called before the view is created, since initView reads the task only then. onCreateDialog
 * builds the Dialog and stores it in the dialog field, which onCreateView then resizes, so the
 * dialog must exist before the view is inflated. onStart resets the window to full width and
 * wrapped height and pads the root view.
 */
package com.gardeno.insurance.ui.fragment.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;

public class QueueAcceptRequestDialogFragment extends DialogFragment {
    public static final String TAG = "QueueAcceptRequestDialogFragment";
    private View view;
    private Dialog dialog;

    /**
     * Task shown by the dialog and handed to the host on accept. It stays null if setData is never
     * called, and then the text fields keep their layout values.
     */
    private ISTaskDataModel modelTask;

    public void setData(ISTaskDataModel modelPass) {
        this.modelTask = modelPass;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_fragment_queue_accept_request, container, false);
        // Uses the dialog field filled in onCreateDialog, which DialogFragment runs before
        // onCreateView. The height set here is later replaced by WRAP_CONTENT in onStart.
        dialog.getWindow().setLayout(GridLayout.LayoutParams.MATCH_PARENT, GridLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER);
        initView(modelTask);
        Button positiveButton =  (Button) view.findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(btnListener);
        ImageButton cancelButton = (ImageButton) view.findViewById(R.id.negativeButton);
        cancelButton.setOnClickListener(btnListener);
        return view;
    }

    private void initView(ISTaskDataModel model) {
        if (model != null) {
            TextView title = (TextView) view.findViewById(R.id.titleTextView);
            title.setText(modelTask.szName);
            TextView name = (TextView) view.findViewById(R.id.nameTextView);
            name.setText(modelTask.szDescription);
            TextView date = (TextView) view.findViewById(R.id.dateTextView);
            date.setText(modelTask.getFormattedBestStartDateString());
            TextView address = (TextView) view.findViewById(R.id.addressTextView);
            address.setText(modelTask.getAddress());
            // The main title is relabelled only for SCHEDULED tasks; for any other status it keeps
            // the layout's text.
            if (model.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED) {
                int id = R.string.scheduled;
                switch (model.enumStatus) {
                    case SCHEDULED:
                        id = R.string.start_route;
                        break;
                    case EN_ROUTE:
                        id = R.string.check_in;
                        break;
                    case ARRIVED:
                        id = R.string.check_out;
                        break;
                    case DEPARTED:
                        id = R.string.completed;
                        break;
                }
                TextView button = (TextView) view.findViewById(R.id.mainTitleTextView);
                button.setText(id);
            }
        }
    }

    /**
     * Every click requires the host activity to implement ConfirmButtonDialogListener, otherwise
     * the cast throws ClassCastException. The dialog is dismissed after the host is notified.
     */
    private Button.OnClickListener btnListener = new Button.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Only the accept path passes the task along, so the host can act on it. Close and
                // any other id send the view alone.
                case R.id.positiveButton:
                    ((ConfirmButtonDialogListener)getActivity()).onClickFragmentDialog(view, modelTask);
                    break;
                case R.id.negativeButton:
                    ((ConfirmButtonDialogListener)getActivity()).onClickFragmentDialog(view);
                    break;
                default:
                    ((ConfirmButtonDialogListener)getActivity()).onClickFragmentDialog(view);
                    break;
            }
            dismiss();
        }
    };

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.DialogFragment);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.windowAnimations = R.style.DialogFragment;

        final View content = View.inflate(getActivity(), R.layout.dialog_fragment_confirm_start_route, null);
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(content);
        // The global layout listener removes itself on its first call. The content's first child
        // is therefore moved into a new ScrollView exactly once, letting tall content scroll.
        final ViewGroup contentLayout = (ViewGroup) dialog.findViewById(android.R.id.content);
        // Wrap the content in a ScrollView once it has been laid out
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final View child = contentLayout.getChildAt(0);
                contentLayout.removeViewAt(0);
                final ScrollView scrollView = new ScrollView(getContext());
                scrollView.addView(child);
                contentLayout.addView(scrollView);
            }
        });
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

    /**
     * Gives the root view match-parent width, wrapped height and activity_padding_large on all
     * sides. It is skipped when the view has already been destroyed.
     */
    private void setContentMargin() {
        final ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (view != null) {
            int margin = (int) getResources().getDimension(R.dimen.activity_padding_large);
            view.setLayoutParams(layoutParams);
            view.setPadding(margin, margin, margin, margin);
        }
    }


    @Override
    public void onDestroyView() {
        // Dropping the reference keeps the fragment from holding the destroyed view;
        // setContentMargin checks for this null.
        view = null;
        super.onDestroyView();
    }
}
