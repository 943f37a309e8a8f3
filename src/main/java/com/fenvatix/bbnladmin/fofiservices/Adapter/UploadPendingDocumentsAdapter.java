/*
 * Lists pending BbnlDocs entries, one row per entry, with a label built from the entry's type and
 * its approved, pending and maximum counts. Each row also shows an attachment image loaded from a
 * fixed URL through Universal Image Loader, drawn with rounded corners. A tap on the attachment
 * icon asks the OnAttachIconClickedListener to attach a file only while the approved plus pending
 * count is below the type's maximum. A tap on "submit" sends the action "submit_button" together
 * with the type key. Positions reach the listener as strings.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.CustomView.CustomFontTextView;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.BbnlDocs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class UploadPendingDocumentsAdapter extends RecyclerView.Adapter<UploadPendingDocumentsAdapter.ViewHolder> {

    private String TAG = "UploadPendingDocAdapter";

    /**
     * Holds the caller's list itself, so counts the caller updates show up once the adapter is
     * notified.
     */
    private final ArrayList<BbnlDocs> docsList;
    private final UploadPendingDocumentsAdapter.OnAttachIconClickedListener mListener;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private Context context;

    // interface to listen attachment icon and submit clicks
    public interface OnAttachIconClickedListener {
        /**
         * position is the row index as a string; action is empty for an attach request and
         * "submit_button" for a submit tap.
         */
        void onAttachmentIconClick(String position, String action, String docType);
    }
    /**
     * Display names matched by type key: "addProof" uses index 0, "idProof" index 1 and "photo"
     * index 2.
     */
    String[] proofs = {"Address Proof", "Id Proof", "Photo"};

    String notUploaded = "Not Uploaded";

    public UploadPendingDocumentsAdapter(final ArrayList<BbnlDocs> docsList, UploadPendingDocumentsAdapter.OnAttachIconClickedListener listener) {

        this.docsList = docsList;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.upload_pending_docs_list_item, parent, false);


        // ImageLoader is a process-wide singleton. It is fetched and initialised with a default
        // configuration from the parent's context each time a holder is created, and
        // onBindViewHolder relies on this having happened.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));


        // Draws the loaded bitmap with rounded corners of a 40-pixel radius.
        displayOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(40))
                .build();

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        docsList.get(position).getImageUrl();

        if (notUploaded.equals("Not Uploaded")) {

            String proofType = "";

            // A type other than the three known keys leaves proofType empty, so the label starts
            // with an empty line.
            if(docsList.get(position).getType().equals("addProof")) {
                proofType = proofs[0];
            }else if(docsList.get(position).getType().equals("idProof")){
                proofType = proofs[1];
            }else if(docsList.get(position).getType().equals("photo")){
                proofType = proofs[2];
            }

            // Example: type "idProof", approved "1", unapproved "0" and max 3 give "Id Proof",
            // then a new line, then "(Approved 1 Pending 0 Max 3)".
            holder.documentName.setText(proofType + "\n"+"(Approved "+ docsList.get(position).getApproved() + " " +"Pending "+ docsList.get(position).getUnapproved() + " " +"Max "+ docsList.get(position).getMax()+")");

        }else{

            String proofType = "";

            if(docsList.get(position).getType().equals("addProof")) {
                proofType = proofs[0];
            }else if(docsList.get(position).getType().equals("idProof")){
                proofType = proofs[1];
            }else if(docsList.get(position).getType().equals("photo")){
                proofType = proofs[2];
            }

            holder.documentName.setText(proofType + " "+"(Submitted)");
            holder.attachmentIcon_imgView.setVisibility(View.GONE);
        }
        Uri.parse("http://www.freeiconspng.com/uploads/email-attachment-icon-15.png");

        // The selected-document area is shown for every row, and its image comes from the fixed
        // icon URL whatever the item holds.
        holder.uploaded_doc_layout.setVisibility(View.VISIBLE);
        imageLoader.displayImage("http://www.freeiconspng.com/uploads/email-attachment-icon-15.png", holder.documentImage_iv, displayOptions);



        holder.attachmentIcon_imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notUploaded.equals("Not Uploaded")) {
                    // approved and unapproved are strings parsed here, so a non-numeric value
                    // throws NumberFormatException. Example: max 3 with "1" approved and "1"
                    // pending gives 3 > 2, so the listener is called; "2" and "1" give 3 > 3,
                    // which is false, so the tap does nothing.
                    if (mListener != null)
                        if(docsList.get(position).getMax() > Integer.parseInt(docsList.get(position).getApproved()) + Integer.parseInt(docsList.get(position).getUnapproved())){
                        // Sends empty action and type strings; only the submit tap below sends
                        // "submit_button" and a type.
                        mListener.onAttachmentIconClick(String.valueOf(position), "", "");
                    }
                } else {
                    Toast.makeText(context, "Document exists!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.submit_proof_tv.setOnClickListener(new View.OnClickListener() {
            // A field of this listener object, so it keeps its last value between taps; it stays
            // null until the item's type has matched one of the three keys.
            public String docType;
            @Override
            public void onClick(View view) {

                if(mListener!=null) {

                    if (docsList.get(position).getType().equals("addProof")) {
                        docType = "addProof";
                    } else if (docsList.get(position).getType().equals("idProof")) {
                        docType = "idProof";
                    } else if (docsList.get(position).getType().equals("photo")) {
                        docType = "photo";
                    }
                }
                // Sends the position as a string, "submit_button" and the matched key, which
                // equals the item's type whenever that type is one of the three known keys.
                mListener.onAttachmentIconClick(String.valueOf(position), "submit_button", docType);
            }
        });
    }

    @Override
    public int getItemCount() {
        return docsList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView documentName;
        private final ImageView attachmentIcon_imgView;
        private final CustomFontTextView submit_proof_tv;
        private final ImageView documentImage_iv;
        private final RelativeLayout uploaded_doc_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            documentName = (TextView) itemView.findViewById(R.id.document_name_tv);
            attachmentIcon_imgView = (ImageView) itemView.findViewById(R.id.attachment_icon_iv);
            submit_proof_tv = (CustomFontTextView) itemView.findViewById(R.id.submit_proof_tv);
            documentImage_iv = (ImageView) itemView.findViewById(R.id.doc_image_iv);
            uploaded_doc_layout = (RelativeLayout) itemView.findViewById(R.id.selected_doc_rl);
        }
    }
}
