/*
 * Builds the rename dialog with the text field prefilled with the profile's current name. The OK
 * listener is attached in onShow so invalid input can keep the dialog open.
 * RenameProfileClickListener reads nameInput and the item argument, then calls shake or dismiss
 * here.
 */
package com.zalmeren.extweaks.app.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockDialogFragment;

public final class RenameProfileDialogFragment extends SherlockDialogFragment implements DialogInterface.OnShowListener
{

    /**
     * User input field
     */
    EditText nameInput;

    /**
     * Create a new dialog fragment instance.
     *
     * @param title   dialog title
     * @param message dialog message
     * @param item    profile name to rename
     *
     * @return dialog fragment
     */
    public static RenameProfileDialogFragment newInstance(String title, String message, String item)
    {
        RenameProfileDialogFragment dialogFragment = new RenameProfileDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        // The profile to rename is kept in the arguments. That copy outlives the action mode that
        // opened the dialog.
        bundle.putString("item", item);
        dialogFragment.setArguments(bundle);
        return (dialogFragment);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");

        nameInput = new EditText(getActivity());
        // Since the prefilled name is already a key in the profile map, pressing OK without
        // editing it fails the existence check and shakes the dialog.
        nameInput.setText(getArguments().getString("item"));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setView(nameInput);
        // A listener set here would dismiss the dialog on every click.
        builder.setPositiveButton(android.R.string.ok, null); //listener is set later in dialog.setOnShowListener
        builder.setNegativeButton(android.R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        // The real OK handler can only be attached after showing, because getButton returns null
        // before then.
        dialog.setOnShowListener(this);
        return (dialog);
    }

    /**
     * Shakes the dialog UI when a bad input was given
     *
     * @param view view the listener was registered to (OK button)
     */
    final void shake(View view)
    {
        // Walks five parents up from the OK button to a container of the whole dialog, so the
        // whole dialog shakes. This depends on the dialog's layout depth.
        View dialog = (View) view.getParent().getParent().getParent().getParent().getParent();
        // Slides between -7 and +7 pixels. Each pass takes 12 ms, and 5 reversing repeats give 6
        // passes, roughly 72 ms.
        TranslateAnimation anim = new TranslateAnimation(-7, 7, 0, 0);
        anim.setDuration(12);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(5);
        anim.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.anim.overshoot_interpolator));
        dialog.startAnimation(anim);
    }

    public final void onShow(DialogInterface dialogInterface)
    {
        final AlertDialog d = (AlertDialog) getDialog();
        Button b = d.getButton(DialogInterface.BUTTON_POSITIVE);
        // Replacing the button's click handler means OK closes the dialog only through the
        // listener's dismiss.
        b.setOnClickListener(new RenameProfileClickListener(this));
    }
}
