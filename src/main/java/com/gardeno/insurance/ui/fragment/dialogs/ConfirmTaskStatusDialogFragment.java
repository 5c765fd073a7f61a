/*
 * Shows a full-width, top-anchored dialog whose title names the task's current status and whose
 * confirm button hands that task to the host activity. The task comes in through setMarkerEvent,
 * which also stores its id in the arguments. After the fragment is recreated, onCreate fetches the
 * task again from ISClaimManager using that id. onCreateDialog builds the window before
 * onCreateView runs, and onCreateView relies on both that dialog and taskData. Either button
 * reports to the host activity, which must implement JobButtonDialogListener, and then closes the
 * dialog.
 */
package com.gardeno.insurance.ui.fragment.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;

/**
 * Dialog asking the user to confirm the next status step of a task. The task must be set through
 * setMarkerEvent before the dialog is shown; its id is kept in the arguments, so a recreated
 * dialog finds the task again.
 */
public class ConfirmTaskStatusDialogFragment extends DialogFragment {
    public final static String TAG = "ArrivalTimeDialogFragment";
    private static final String ARG_TASK_ID = "taskId";
    /**
     * Set in onCreateDialog. onCreateView dereferences it, so it depends on DialogFragment calling
     * onCreateDialog before onCreateView.
     */
    private Dialog dialog;
    /**
     * Root of the inflated layout. It is cleared in onDestroyView, so setContentMargin skips its
     * work once the view is gone.
     */
    private View view;
    private ISTaskDataModel taskData;

    /**
     * obj must be non-null because its id is read here. Call this before the fragment is added,
     * since setArguments throws once the fragment's state has been saved.
     */
    public void setMarkerEvent(ISTaskDataModel obj) {
        taskData = obj;
        Bundle args = new Bundle();
        args.putString(ARG_TASK_ID, obj.id);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills taskData only when setMarkerEvent was not called on this instance, as happens when
        // the system recreates the fragment from its arguments.
        if (taskData == null && getArguments() != null) {
            taskData = ISClaimManager.sharedInstance().getTaskById(getArguments().getString(ARG_TASK_ID));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_fragment_confirm_start_route, container, false);
        // This full-screen size is temporary: onStart later narrows the height to wrap-content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        // taskData must be non-null here, because initView switches on its status.
        initView(taskData);

        Button positiveButton = view.findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(btnListener);

        ImageButton negativeButton = view.findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(btnListener);

        return view;
    }

    /**
     * Maps the task status to a title and shows or hides the confirm button; for example, an
     * ARRIVED task shows the check-out title with the confirm button visible.
     */
    private void initView(ISTaskDataModel task) {
        TextView topTitleTextView = view.findViewById(R.id.topTitleTextView);
        Button positiveButton = view.findViewById(R.id.positiveButton);
        positiveButton.setText(R.string.confirm);
        positiveButton.setBackgroundResource(R.drawable.button_square_purple_state);
        positiveButton.setTextColor(Color.WHITE);

        topTitleTextView.setTextColor(0xFF4286F5);

        switch (task.enumStatus) {
            case SCHEDULED:
                topTitleTextView.setText(R.string.scheduled);
                break;
            case EN_ROUTE:
                topTitleTextView.setText(R.string.check_in);
                break;
            case ARRIVED:
                topTitleTextView.setText(R.string.check_out);
                break;
            case DEPARTED:
                topTitleTextView.setText(R.string.completed);
                break;
            // COMPLETED has no break, so it falls through to default and also hides the confirm
            // button. Any status not listed here hides it as well.
            case COMPLETED:
                topTitleTextView.setText(R.string.complete);
            default:
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                positiveButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Each click notifies the host and then dismisses. Only the positive button passes the task
     * along.
     */
    private View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.positiveButton:
                    ((JobButtonDialogListener)getActivity()).onClickFragmentDialog(v, taskData);
                    break;
                case R.id.negativeButton:
                    ((JobButtonDialogListener)getActivity()).onClickFragmentDialog(v);
                    break;
                default:
                    ((JobButtonDialogListener)getActivity()).onClickFragmentDialog(v);
                    break;
            }
            dismiss();
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // R.style.DialogFragment serves both as the dialog theme and as the window animation
        // style.
        dialog = new Dialog(getActivity(), R.style.DialogFragment);
        WindowManager.LayoutParams windowAttributes = new WindowManager.LayoutParams();
        windowAttributes.copyFrom(dialog.getWindow().getAttributes());
        windowAttributes.windowAnimations = R.style.DialogFragment;

        // Inflates the same layout as onCreateView and uses it as the dialog's initial content.
        View v = View.inflate(getActivity(), R.layout.dialog_fragment_confirm_start_route, null);
        dialog.getWindow().setAttributes(windowAttributes);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(v);

        final ViewGroup content = dialog.findViewById(android.R.id.content);

        // Once laid out, wrap the dialog content in a ScrollView
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the content is wrapped only
                // once. Without this, every layout pass would nest another ScrollView.
                content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                View originalContent = content.getChildAt(0);
                content.removeViewAt(0);
                ScrollView scroll = new ScrollView(getContext());
                scroll.addView(originalContent);
                content.addView(scroll);
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The width stays full, while the height now wraps the content and replaces the
            // MATCH_PARENT set in onCreateView.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentMargin();
        }
    }

    /**
     * Resets the root to full width with wrap-content height and insets it by
     * activity_padding_large on all four sides, using padding rather than margins.
     */
    private void setContentMargin() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (view != null) {
            int margin = (int) getResources().getDimension(R.dimen.activity_padding_large);
            view.setLayoutParams(params);
            view.setPadding(margin, margin, margin, margin);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the view reference so nothing touches the destroyed hierarchy.
        view = null;
        super.onDestroyView();
    }
}
