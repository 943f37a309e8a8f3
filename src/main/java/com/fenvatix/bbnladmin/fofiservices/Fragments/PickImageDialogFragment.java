/*
 * Shows a full-screen, untitled dialog offering a camera option, a gallery option and a close
 * icon. Tapping camera or gallery dismisses the dialog and sends the string "camera" or "gallery"
 * to the target fragment, which onCreate casts to OnImagePickingOptionListener. The close icon
 * only dismisses.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.fenvatix.bbnladmin.fofiservices.R;

public class PickImageDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnImagePickingOptionListener imagePickingOptionCallBack;

    private Dialog dialog;

    private static final String TAG="PickImageDialogFragment";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The target fragment must already be set and must implement OnImagePickingOptionListener,
        // or this cast throws ClassCastException.
        imagePickingOptionCallBack = (OnImagePickingOptionListener) getTargetFragment();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before setContentView on the next lines,
        // because Android rejects feature requests once content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_add_photo);

        ImageView closeView = dialog.findViewById(R.id.close_add_pics_dialog);
        ImageView close = dialog.findViewById(R.id.close_add_pics_dialog);
        LinearLayout cameraLayout = dialog.findViewById(R.id.camera_ll);
        LinearLayout galleryLayout = dialog.findViewById(R.id.gallery_ll);

        cameraLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each option dismisses the dialog before it notifies the listener.
        if (id == R.id.camera_ll) {
            dialog.dismiss();
            imagePickingOptionCallBack.onImagePickingOption("camera");
        } else if (id == R.id.gallery_ll) {
            dialog.dismiss();
            imagePickingOptionCallBack.onImagePickingOption("gallery");
        }
    }


    /**
     * Receives "camera" or "gallery" as clickedOption.
     */
    public interface OnImagePickingOptionListener {
        void onImagePickingOption(String clickedOption);
    }

}
