/*
 * Shows one row per ProofsDetails with the proof's name and maximum count, and turns taps on two
 * text actions into callbacks. The "view and update" action calls the OnActionItemClickedListener
 * with "view_update_doc" when the item's allowupdate flag is 1, and shows a toast when the flag is
 * 0. The "change request" action does the same with "change_request" and the allowreplace flag.
 * Both callbacks also carry the position, the proof name and its type key. changeImage marks an
 * item's image as changed and asks RecyclerView to bind that row again.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.CustomView.CustomFontTextView;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.ProofsDetails;

import java.util.ArrayList;

public class UploadAndViewDocAdapter extends RecyclerView.Adapter<UploadAndViewDocAdapter.ViewHolder> {

    private static final String TAG = "UploadAndViewDocAdapter";

    /**
     * The caller's own list, so changeImage edits the caller's items directly.
     */
    private ArrayList<ProofsDetails> proofsList;
    private Context context;

    private UploadAndViewDocAdapter.OnActionItemClickedListener listener;

    // interface to listen item clicks
    public interface OnActionItemClickedListener {
        /**
         * actionType is either "view_update_doc" or "change_request"; docType is the proof's
         * display name and docTypeKey is its type key.
         */
        void onActionItemClicked(int position, String actionType, String docType, String docTypeKey);
    }

    public UploadAndViewDocAdapter(ArrayList<ProofsDetails> listContent, UploadAndViewDocAdapter.OnActionItemClickedListener listener) {

        proofsList = listContent;
        this.listener = listener;
    }

    // called for inflating the layout for each individual item in list
    @NonNull
    @Override
    public UploadAndViewDocAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        context = parent.getContext();
        View view = LayoutInflater.from(context).
                inflate(R.layout.docs_item, parent, false);

        return new UploadAndViewDocAdapter.ViewHolder(view);
    }

    // called for binding data to the views for each item in list
    @Override
    public void onBindViewHolder(@NonNull UploadAndViewDocAdapter.ViewHolder holder, final int position) {

        // Read once at bind time and captured by the click listeners, so a later change to the
        // name or key reaches a callback only after the row is bound again.
        final String docType = proofsList.get(position).getProofname();
        final int maxlimit = proofsList.get(position).getMaxlimit();
        final String docTypeKey = proofsList.get(position).getPtypekey();

        proofsList.get(position).getAllowreplace();
        proofsList.get(position).getAllowupdate();

        holder.documentType_tv.setText(docType);
        // For a maxlimit of 5 the label reads "Max :5".
        holder.maxLimit_tv.setText("Max :" + maxlimit);

        holder.viewDocsAndUpdate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is read at tap time, not at bind time; a value other than 1 or 0 makes
                // the tap do nothing.
                if (proofsList.get(position).getAllowupdate() == 1) {
                    listener.onActionItemClicked(position, "view_update_doc" ,docType, docTypeKey);
                }else if(proofsList.get(position).getAllowupdate()==0){
                    Toast.makeText(context, "Request has been made for change of docs", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.changeRequest_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule for allowreplace: 1 sends "change_request", 0 shows a toast, and any
                // other value is ignored.
                if(proofsList.get(position).getAllowreplace()==1) {
                    listener.onActionItemClicked(position, "change_request", docType, docTypeKey);
                }else if(proofsList.get(position).getAllowreplace()==0){
                    Toast.makeText(context, "Request has been made for pending docs", Toast.LENGTH_SHORT).show();
                }
            }
        });

        boolean isImageChanged = proofsList.get(position).isImageChanged;
    }

    @Override
    public int getItemCount() {
        return proofsList.size();
    }

    // a view holder for holding the items and populating these items
    // with appropriate data.
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomFontTextView documentType_tv;
        private CustomFontTextView viewDocsAndUpdate_tv;
        private CustomFontTextView changeRequest_tv;
        private CustomFontTextView maxLimit_tv;

        public ViewHolder(View view) {
            super(view);

            documentType_tv = (CustomFontTextView) view.findViewById(R.id.document_name_tv);
            changeRequest_tv = (CustomFontTextView) view.findViewById(R.id.change_request_tv);
            viewDocsAndUpdate_tv = (CustomFontTextView) view.findViewById(R.id.view_and_update_doc_tv);
            maxLimit_tv = (CustomFontTextView) view.findViewById(R.id.max_limit_tv);

        }
    }

    /**
     * Sets the flag on the item in the shared list, then notifyItemChanged makes RecyclerView call
     * onBindViewHolder for that row again; position must lie inside the list or get throws
     * IndexOutOfBoundsException.
     */
    public void changeImage(int position) {

        proofsList.get(position).setImageChanged(true);
        notifyItemChanged(position);
    }
}
