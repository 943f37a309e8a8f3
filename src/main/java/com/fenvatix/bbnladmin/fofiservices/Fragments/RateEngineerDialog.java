/*
 * Shows a full-screen dialog where the user picks a rating for an engineer, whose photo is loaded
 * from a URL argument, then reports the choice to the fragment set as this dialog's target.
 * onCreate reads the 'statuskey' and 'empImgUrl' arguments and casts the target fragment to
 * OnRateEngineerListener. onCreateDialog builds the window and ties the rating bar to a feedback
 * message. Its two buttons send the rating as a string, plus the status value, through
 * onEngineerRated or onCancelCalBack. The caller must therefore set arguments and a target
 * fragment that implements the listener before showing the dialog.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.fenvatix.bbnladmin.fofiservices.CustomView.CustomFontTextView;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class RateEngineerDialog extends DialogFragment {

    private static String TAG = "RAteEngineerDialog";
    String imageUrl;
    String statusValue;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    private OnRateEngineerListener mListener;
    ImageView operatorImgView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the dialog must be created with an arguments
        // Bundle; a missing key just leaves the field null.
        statusValue=getArguments().getString("statuskey");
        imageUrl=getArguments().getString("empImgUrl");
        // The cast throws ClassCastException if the target fragment does not implement
        // OnRateEngineerListener; with no target fragment set, mListener is null.
        mListener=(OnRateEngineerListener)getTargetFragment();
    }

    /**
     * Both callbacks receive the rating formatted by Float.toString (3 stars gives "3.0") and the
     * status value from the arguments, unchanged.
     */
    public interface OnRateEngineerListener {
        void onEngineerRated(String selectedRating,String statusKey);
        void onCancelCalBack(String selectedRating,String status);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before setContentView below, because a window feature cannot
        // be requested once content has been set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.MAGENTA));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // MATCH_PARENT in both directions together with FLAG_FULLSCREEN makes the dialog cover the
        // whole screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_rate_engineer);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // CircleBitmapDisplayer draws the loaded bitmap as a circle in the image view.
        displayOptions = new DisplayImageOptions.Builder().displayer(new CircleBitmapDisplayer(20)).build();
        CustomFontTextView dialog_title_tv=(CustomFontTextView)dialog.findViewById(R.id.dialog_title_text);
        final CustomFontTextView dialog_message_tv= (CustomFontTextView) dialog.findViewById(R.id.dialog_desc_text);
        operatorImgView= (ImageView) dialog.findViewById(R.id.operator_img);
        final RatingBar engineerRating_RB= (RatingBar) dialog.findViewById(R.id.rating);
        CustomFontTextView no_tv= (CustomFontTextView) dialog.findViewById(R.id.no_tv);
        CustomFontTextView yes_tv= (CustomFontTextView) dialog.findViewById(R.id.yes_tv);
        // Without an 'empImgUrl' argument, a fixed placeholder profile image is loaded instead of
        // leaving the view blank.
        if(imageUrl!=null){
            imageLoader.displayImage(imageUrl,operatorImgView,displayOptions);
        }else{
            imageLoader.displayImage("https://www.cardiff.ac.uk/__data/assets/image/0014/10841/no-profile.jpg",operatorImgView,displayOptions);
        }
        engineerRating_RB.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The rating arrives as a float and only the whole values 1 to 5 change the
                // message, so 0 or a half step such as 2.5 leaves the previous text showing.
                if(v==1)
                    dialog_message_tv.setText("You rated Bad!");
                else if(v==2)
                    dialog_message_tv.setText("You rated Average!");
                else if(v==3)
                    dialog_message_tv.setText("You rated Good!");
                else if(v==4)
                    dialog_message_tv.setText("You rated Excellent!");
                else if(v==5)
                    dialog_message_tv.setText("You rated Fabulous!");
            }
        });
        yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 0 means nothing was chosen, so confirming is refused with a toast
                // and the dialog stays open.
                if(engineerRating_RB.getRating()>0){
                    dialog.dismiss();
                    // Float.toString turns 4 stars into "4.0", which is the string form the
                    // listener receives.
                    String selectedRateing=Float.toString(engineerRating_RB.getRating());
                    mListener.onEngineerRated(selectedRateing,statusValue);

                }
                else {
                    Toast.makeText(getContext(),"Please rate the engineer.",Toast.LENGTH_SHORT).show();
                }
            }
        });
        no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling still reports whatever rating is currently set, which may be "0.0",
                // together with the status value.
                String selectedRateing=Float.toString(engineerRating_RB.getRating());
                mListener.onCancelCalBack(selectedRateing,statusValue);
            }
        });
        return dialog;
    }

    public interface OnRatingChangeListener {
         void onEngineerRatingChanged(String imagePath);
    }
}
