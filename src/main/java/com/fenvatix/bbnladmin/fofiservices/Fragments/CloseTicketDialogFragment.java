/*
 * Shows a full-screen dialog over a magenta window background that either asks the user to confirm
 * a ticket action or reports that something succeeded. The "isFromFragment" argument read in
 * onCreate picks the title, message, icon and button visibility. onCreate has to run before
 * onCreateDialog because it sets fromFragment, statusValue and the listener that the click
 * handlers use. In the "closeTicket" case, the "statuskey" argument chooses between a re-raise
 * prompt and a close prompt. Yes and No each dismiss the dialog and then report back to the target
 * fragment through OnCloseTicketConfirmListener.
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fenvatix.bbnladmin.fofiservices.CustomView.CustomFontTextView;
import com.fenvatix.bbnladmin.fofiservices.R;

public class CloseTicketDialogFragment extends DialogFragment {
   /**
    * Bound to views of the dialog_enhanced layout in onCreateDialog and filled in by the
    * fromFragment branch there.
    */
   private CustomFontTextView dialog_title_tv, dialog_message_tv, dialog_no_tv, dialog_yes_tv;
   private ImageView dialog_info_icon_img_view;
    private LinearLayout dialog_info_icon_ll;
    private static String TAG="closeTicketDialog";
    /**
     * Cast from the target fragment unless fromFragment is "ChangeDialInPassword", so in that case
     * the target does not need to implement the interface.
     */
    private OnCloseTicketConfirmListener callBack;
    private String fromFragment;
    /**
     * A value of "no" selects the re-raise wording. The value is passed back unchanged to both
     * callbacks.
     */
    String statusValue;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        statusValue = bundle.getString("statuskey");
        if (bundle != null) {
            fromFragment = bundle.getString("isFromFragment", "");
        }
        // The cast on the next line throws ClassCastException if the target fragment does not
        // implement OnCloseTicketConfirmListener.
        if (!fromFragment.equals("ChangeDialInPassword")) {
            callBack = (OnCloseTicketConfirmListener) getTargetFragment();
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.MAGENTA));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // MATCH_PARENT in both directions makes the dialog window fill the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_enhanced);

        dialog_title_tv = dialog.findViewById(R.id.dialog_title_text);
        dialog_message_tv = dialog.findViewById(R.id.dialog_desc_text);
        dialog_no_tv = dialog.findViewById(R.id.no_tv);
        dialog_yes_tv = dialog.findViewById(R.id.yes_tv);
        dialog_info_icon_img_view = dialog.findViewById(R.id.dialog_icon_iv);
        dialog_info_icon_ll = dialog.findViewById(R.id.dialog_info_icon);

        // An empty or unrecognised fromFragment skips every branch, so the text, icon and both
        // buttons stay as the layout defines them.
        if (!fromFragment.equals("")) {
            if (fromFragment.equals("ChangeDialInPassword")) {
                // Both buttons are hidden, so neither click handler can fire and the unset
                // callBack is never reached.
                dialog_no_tv.setVisibility(View.GONE);
                dialog_yes_tv.setVisibility(View.GONE);
                dialog_title_tv.setText("Done!");
                dialog_message_tv.setText("Your password has been changed successfully");
                dialog_info_icon_img_view.setImageResource(R.mipmap.img_tick);
                dialog_info_icon_ll.setBackgroundResource(R.drawable.circle_dialog_icon_bg_green);
            }
            else if (fromFragment.equals("closeTicket")) {
                // For example, "no" shows "Re- Raise same Ticket!" and "yes" or any other value
                // shows the close prompt. Both use the same icon and background.
                if (statusValue.equals("no")) {
                    dialog_title_tv.setText("Re- Raise same Ticket!");
                    dialog_message_tv.setText("Are you sure?\nYou want to Re-Raise the same ticket?");
                    dialog_info_icon_img_view.setImageResource(R.mipmap.icn_close_ticket);
                    dialog_info_icon_ll.setBackgroundResource(R.drawable.circle_dialog_icon_bg);
                }
                else {
                    dialog_title_tv.setText("Close Your Ticket!");
                    dialog_message_tv.setText("Are you sure?\nYou want to close the ticket?");
                    dialog_info_icon_img_view.setImageResource(R.mipmap.icn_close_ticket);
                    dialog_info_icon_ll.setBackgroundResource(R.drawable.circle_dialog_icon_bg);
                }
            }

            else if (fromFragment.equals("raiseTicket_ticketClosedSuccessfully")) {
                // Success variant with no buttons, set up the same way as the password case.
                dialog_no_tv.setVisibility(View.GONE);
                dialog_yes_tv.setVisibility(View.GONE);
                dialog_title_tv.setText("Done!");
                dialog_message_tv.setText("Your ticket is closed successfully");
                dialog_info_icon_img_view.setImageResource(R.mipmap.img_tick);
                dialog_info_icon_ll.setBackgroundResource(R.drawable.circle_dialog_icon_bg_green);
            }
            else if (fromFragment.equals("AtomPayment")) {
                dialog_no_tv.setVisibility(View.GONE);
                dialog_yes_tv.setVisibility(View.GONE);
                dialog_title_tv.setText("Done!");
                dialog_message_tv.setText("Transaction successful.");
                dialog_info_icon_img_view.setImageResource(R.mipmap.img_tick);
                dialog_info_icon_ll.setBackgroundResource(R.drawable.circle_dialog_icon_bg_green);
            }
        }

        // The dialog is dismissed before the callback runs. The ticket id is always the fixed
        // literal "tkt123456", and the status is the "statuskey" argument.
        dialog_yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onCloseTicketconfirmed("tkt123456", statusValue);
            }
        });
        // No sends the same two values, so the target can tell the answers apart only by which
        // method is called.
        dialog_no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onCloseReject("tkt123456", statusValue);
            }
        });
        return dialog;
    }

    /**
     * Implemented by the target fragment, which receives the ticket id and the status passed to
     * this dialog.
     */
    public interface OnCloseTicketConfirmListener {
        void onCloseTicketconfirmed(String ticketId, String status);
        void onCloseReject(String ticketId, String staus);
    }
}
