/*
 * Builds a non-cancelable alert with a title resource, a message and a single OK button. It is
 * created through one of two static factories, which store their inputs in the fragment arguments.
 * onCreateDialog reads those arguments and keeps the built AlertDialog in mAlertDlg. onStart then
 * passes that dialog, with the host activity captured in onAttach, to setButtonsColorByTheme.
 */
package com.gardeno.insurance.ui.fragment.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gardeno.insurance.R;
import com.utils.myutils.StringUtils;

public final class OkAlertDialog extends CustomizedDlgFragment {


	private Activity mActivity;
	
	private AlertDialog mAlertDlg;
	
    public static OkAlertDialog create(int rsrTitle, String strMsg) {
    	
        final OkAlertDialog dialog = new OkAlertDialog();
        
        final Bundle args = new Bundle();
        args.putInt("title", rsrTitle);
        args.putString("message", strMsg);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Stores the message as a resource id under messageInt. No message string is put, so getString
     * in onCreateDialog returns null for it.
     */
    public static OkAlertDialog create(int rsrTitle, int rsrMsg) {
    	
        final OkAlertDialog dialog = new OkAlertDialog();
        
        final Bundle args = new Bundle();
        args.putInt("title", rsrTitle);
        args.putInt("messageInt", rsrMsg);
        dialog.setArguments(args);
        return dialog;
    }
    
	@Override
	public void onAttach(Context context) {
		
		super.onAttach(context);

		if(context instanceof Activity) {
			this.mActivity = (Activity) context;
		}
		
	}
    
    @Override
    public final void show(FragmentManager manager, String tag) {
        final FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Committing with state loss lets the dialog be added even after the host has saved its
        // state. The cost is that the transaction may be dropped on restore.
        ft.commitAllowingStateLoss();
    }

	@Override
	public void onStart() {
		
		super.onStart();
		
		setButtonsColorByTheme(mActivity, mAlertDlg);
		
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
    	final int title = getArguments().getInt("title");
    	final int msgInt = getArguments().getInt("messageInt");
    	final String msg = getArguments().getString("message");

        
        AlertDialog.Builder dlgBuilder = 
			new AlertDialog.Builder(getActivity(), getTheme()).
			    setTitle(title).
			    	setPositiveButton(getString(R.string.ok), null).
			    	setCancelable(false);

        if(StringUtils.isTrimEmpty(msg)) {
        	dlgBuilder.setMessage(msgInt);
        }
        else {
        	dlgBuilder.setMessage(msg);
        }
		
        mAlertDlg = dlgBuilder.create();
		
        return mAlertDlg;
        
    }
}
