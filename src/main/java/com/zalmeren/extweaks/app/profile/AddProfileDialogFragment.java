/*
 * Builds the add-profile dialog: a title, a message and one text field. The OK listener is
 * attached only once the dialog is showing, so OK can check the name and keep the dialog open. The
 * click listener reads nameInput and calls shake or dismiss on this fragment.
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

public final class AddProfileDialogFragment extends SherlockDialogFragment implements DialogInterface.OnShowListener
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
     *
     * @return dialog fragment
     */
    public static AddProfileDialogFragment newInstance(String title, String message)
    {
        // The title and message go into the arguments Bundle because the fragment framework keeps
        // it when it re-creates the fragment, and onCreateDialog reads them back from there.
        AddProfileDialogFragment dialogFragment = new AddProfileDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        dialogFragment.setArguments(bundle);
        return (dialogFragment);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        // A new field is made for each dialog built, and AddProfileClickListener reads its text
        // through this package-visible field.
        nameInput = new EditText(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setView(nameInput);
        // The button the builder wires up dismisses the dialog on any click, so it gets no
        // listener here.
        builder.setPositiveButton(android.R.string.ok, null); //listener is set later in dialog.setOnShowListener
        builder.setNegativeButton(android.R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        // getButton returns null until the dialog is shown, so the real OK handler is installed in
        // onShow.
        dialog.setOnShowListener(this);
        return (dialog);
    }

    /**
     * Shakes the dialog UI when a bad input was given
     *
     * @param v view the listener was registered to (OK button)
     */
    final void shake(View v)
    {
        // Climbs five parents from the OK button to a container of the whole dialog, so the whole
        // dialog moves and not only the button. A different dialog layout depth would break this
        // cast.
        View dialog = (View) v.getParent().getParent().getParent().getParent().getParent();
        // Moves sideways from -7 to +7 pixels. At 12 ms per pass, with 5 repeats that reverse
        // direction, there are 6 passes, about 72 ms of shaking.
        TranslateAnimation anim = new TranslateAnimation(-7, 7, 0, 0);
        anim.setDuration(12);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(5);
        anim.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.anim.overshoot_interpolator));
        dialog.startAnimation(anim);
    }

    public final void onShow(DialogInterface dialogInterface)
    {
        // The click listener replaces the default handler, so OK no longer closes the dialog by
        // itself. Only a valid name leads to dismiss.
        final AlertDialog d = (AlertDialog) getDialog();
        Button b = d.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new AddProfileClickListener(this));
    }
}
