/*
 * Shows the details of an existing ticket, passed in as arguments, and lets the user close it,
 * raise it again, or just dismiss the dialog. onCreate copies the argument strings and casts the
 * target fragment to both listener interfaces, so that fragment has to implement both.
 * onCreateDialog then builds the views from those fields. When the status is "jobdone", a
 * two-button panel replaces the single close button: closing reports "yes" and raising back
 * reports "no" through onCloseTicket. The close icon reports through onCloseDialog instead.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fenvatix.bbnladmin.fofiservices.CustomView.CustomFontTextView;
import com.fenvatix.bbnladmin.fofiservices.R;

public class ComplaintExistsDialogFragment extends DialogFragment {
    private static String TAG = "complaintDialogFrag";
    private OnCloseTicketListener callBack;
    /**
     * Copied from the argument keys ticketId, status, subject, assignedTo and raisedTime, then
     * shown as they are at the end of onCreateDialog.
     */
    private String ticketId_value, status_value, subject_value,  assignedTo_value, raisedTime_value;
    private String userId;
    private Dialog rankDialog;
    private OnCloseDialogListener closeDialogCallBack;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Delegates to the superclass. The visible content is built in onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key that is missing from the arguments leaves its field null.
        ticketId_value = getArguments().getString("ticketId");
        status_value = getArguments().getString("status");
        subject_value = getArguments().getString("subject");
        assignedTo_value = getArguments().getString("assignedTo");
        raisedTime_value = getArguments().getString("raisedTime");
        userId = getArguments().getString("userId");
        // Both casts apply to the same target fragment, and each one throws ClassCastException if
        // that interface is not implemented.
        callBack = (OnCloseTicketListener) getTargetFragment();
        closeDialogCallBack = (OnCloseDialogListener) getTargetFragment();

    }

    /**
     * statusValue is "yes" for closing and "no" for raising the ticket again, as sent by the
     * buttons below.
     */
    public interface OnCloseTicketListener {
        void onCloseTicket(String ticketId, String statusValue);
    }
    public interface OnCloseDialogListener {
        void onCloseDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature comes before setContentView, which Android requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.tiket_exists_dialog_fragment);
        // A transparent window background leaves only the layout's own drawn background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final CustomFontTextView subject = dialog.findViewById(R.id.dlg_subj);
        final CustomFontTextView errorMsg = dialog.findViewById(R.id.error_msg_tv);
        final CustomFontTextView ticketNumber = dialog.findViewById(R.id.dlg_id);
        final CustomFontTextView status = dialog.findViewById(R.id.dlg_status);
        final CustomFontTextView assignedTo = dialog.findViewById(R.id.dlg_assigned_to);
        final CustomFontTextView raisedTime = dialog.findViewById(R.id.dlg_raised_time);
        LinearLayout closeTicketBtn = dialog.findViewById(R.id.dlg_close_ticket_btn);
        LinearLayout jobDoneLayout = dialog.findViewById(R.id.jobdone_pop);

        // This is an exact string match: "jobdone" shows the two-button panel, and any other
        // value, such as "open", takes the else branch.
        if (status_value.equals("jobdone")) {
            errorMsg.setText(getStringXml(R.string.ticket_reraise_close_jobdone));
            // These two views are looked up only here because they belong to the panel that is
            // shown only for job-done tickets.
            LinearLayout close_jobdone = dialog.findViewById(R.id.close_ticketjd);
            LinearLayout raisebackJd = dialog.findViewById(R.id.raiseback_jd);
            closeTicketBtn.setVisibility(View.GONE);
            jobDoneLayout.setVisibility(View.VISIBLE);
            close_jobdone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Closing from the job-done panel sends "yes", the same as the main close
                    // button.
                    callBack.onCloseTicket(ticketId_value, "yes");
                }
            });

            raisebackJd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // "no" asks the target fragment to raise the ticket again instead of closing
                    // it.
                    callBack.onCloseTicket(ticketId_value, "no");
                }
            });

        } else {
            // Non-job-done tickets get the already-exists message and only the single close
            // button.
            errorMsg.setText(getStringXml(R.string.complaint_already_exists_msg));
            closeTicketBtn.setVisibility(View.VISIBLE);
            jobDoneLayout.setVisibility(View.GONE);
        }

        ImageView close = dialog.findViewById(R.id.close_dialog_iv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing with the icon goes to the separate close-dialog listener, not to
                // onCloseTicket.
                closeDialogCallBack.onCloseDialog();
            }
        });



        // The listener is attached in both branches, but the button can only be tapped outside the
        // job-done case, because that case hides it.
        closeTicketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onCloseTicket(ticketId_value, "yes");
            }
        });

        // The status is shown exactly as stored, for example "jobdone".
        subject.setText(subject_value);
        ticketNumber.setText(ticketId_value);
        status.setText(status_value);
        assignedTo.setText(assignedTo_value);
        raisedTime.setText(raisedTime_value);

        return dialog;
    }

    /**
     * Resolves a string resource through the host activity, so it works only while the fragment is
     * attached, as it is during onCreateDialog.
     */
    public String getStringXml(int id) {
        return getActivity().getResources().getString(id);
    }

}
