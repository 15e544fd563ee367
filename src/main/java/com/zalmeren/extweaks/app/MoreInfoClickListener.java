/*
 * Handles the "More info" button of the profile support dialog. It asks the dialog it was built
 * with for its activity and the post URL in string resources, then starts a view intent on that
 * URL.
 */
package com.zalmeren.extweaks.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "More info" of the profile support dialog: opens the linked post.
 */
final class MoreInfoClickListener implements DialogInterface.OnClickListener {
	final ProfileSupportDialog dialog;

	MoreInfoClickListener(ProfileSupportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.dialog.getString(R.string.profile_support_post_url))));
	}
}
