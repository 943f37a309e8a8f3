/*
 * Shows one image in a dialog with no title. newInstance puts the image URI into the fragment
 * arguments. onCreateDialog reads it back, loads it through the shared ImageLoader into the
 * layout's image view, and closes the dialog when the image is tapped.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one image (the engineer's photo of a ticket) full size; a tap on it closes the dialog.
 */
public class CustomDialogFragment extends DialogFragment {

    private static final String TAG = "CustomDialogFragment";

    public static CustomDialogFragment newInstance(String imageUri) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field because the framework restores arguments when
        // it recreates the fragment.
        args.putString("imageUri", imageUri);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_zoom);
        ImageView imageView = dialog.findViewById(R.id.zoom_image_iv);
        ImageLoader.getInstance().displayImage(getArguments().getString("imageUri"), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
