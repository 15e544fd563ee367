/*
 * Dialog fragment, shown by ExTweaksActivity when no profiles exist, that tells the user profile
 * support is gone from the kernels. Its OK button stores a confirmation through
 * ConfirmClickListener so the dialog is not offered again. MoreInfoClickListener handles the
 * neutral button.
 */
package com.zalmeren.extweaks.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockDialogFragment;

public final class ProfileSupportDialog extends SherlockDialogFragment {
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Built with the fragment's activity as context, so it must run while the fragment is
		// attached.
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("Profiles support").setMessage("samroe removed profile support from his kernels. I can't do anything about that for now. You can find a link to his post below.").setPositiveButton("Ok", new ConfirmClickListener(this)).setNeutralButton("More info", new MoreInfoClickListener(this)).create();
		return dialog;
	}
	
	/**
	 * Factory used by ExTweaksActivity; the fragment takes no arguments.
	 */
	public static SherlockDialogFragment newInstance() {
		return new ProfileSupportDialog();
	}
}
