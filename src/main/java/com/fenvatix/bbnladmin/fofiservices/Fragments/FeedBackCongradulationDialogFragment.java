/*
 * Shows a full-screen, untitled confirmation dialog with the feedback layout. Its OK view closes
 * the dialog and reports RESULT_OK to the target fragment's onActivityResult with the target
 * request code, so the caller must set a target fragment. On dismissal it also passes the event on
 * to a parent fragment that implements DialogInterface.OnDismissListener.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fenvatix.bbnladmin.fofiservices.R;

/*
 * A simple {@link Fragment} subclass.
 */
public class FeedBackCongradulationDialogFragment extends DialogFragment {

    public interface OnDialogOK{
        public void onDialogOKCLicked(String msg);
    }
    public FeedBackCongradulationDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the default, so the content comes from onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog=super.onCreateDialog(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable((Color.MAGENTA)));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.setContentView(R.layout.feedback_congrats_dialog_fragment);

        TextView ok_btn=dialog.findViewById(R.id.ok_tv);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // getTargetFragment must be set, or the call below fails; the activity's own intent
               // is passed as result data.
               dialog.dismiss();


                // Report the confirmation back to the target fragment
                getTargetFragment().onActivityResult(
                        getTargetRequestCode(),
                        Activity.RESULT_OK,
                        getActivity().getIntent()
                );

            }
        });

        return dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        // Only a parent that implements the listener is told; otherwise the dismiss stays local.
        final Fragment parent = getParentFragment();
        if (parent instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) parent).onDismiss(dialog);
        }
    }

}
