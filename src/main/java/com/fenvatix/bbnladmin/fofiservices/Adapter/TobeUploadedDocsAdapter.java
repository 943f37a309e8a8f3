/*
 * Binds a list of ImageDetails to document tiles in a RecyclerView, loading each image with Glide
 * and choosing how the tile looks from its status string. Items with status "uploaded" show the
 * image, a cancel icon and the text "Not Submitted". Items with an empty status show a placeholder
 * upload icon and hide the action icon. Taps go back to the OnImageUploadClickedListener passed to
 * the constructor: a tap on the image asks for an upload only when the item is not "uploaded", and
 * a tap on the action icon is reported only for "uploaded" items. startImageZoomThread downloads
 * one item's image on a worker thread and hands the bitmap back through a Handler.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.felix.imagezoom.ImageZoom;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.ImageDetails;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class TobeUploadedDocsAdapter extends RecyclerView.Adapter<TobeUploadedDocsAdapter.ViewHolder> {
    private static final String TAG = "ViewAndEditDocsAdapter";

    /**
     * Holds the caller's own list rather than a copy, so items the caller changes show up once the
     * caller notifies the adapter.
     */
    ArrayList<ImageDetails> imageDetailsList;

    /**
     * Set in onCreateViewHolder and read by Glide in onBindViewHolder; RecyclerView always creates
     * a holder before binding it, so context is set by the time binding uses it.
     */
    private Context context;
    private LayoutInflater inflater;
    private ImageZoom imageZoom;

    OnImageUploadClickedListener listener;

    public TobeUploadedDocsAdapter(ArrayList<ImageDetails> listContent, OnImageUploadClickedListener listener) {
        this.imageDetailsList = listContent;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TobeUploadedDocsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.docs_list_item, parent, false);

        return new TobeUploadedDocsAdapter.ViewHolder(view);
    }

    // called for binding data to the views for each item in list
    @Override
    public void onBindViewHolder(@NonNull TobeUploadedDocsAdapter.ViewHolder holder, final int pos) {

        // Loads the full-size image first. For "uploaded" items the branch below loads it again at
        // 110x82, and for an empty status the placeholder replaces it; any other status keeps this
        // load.
        Glide.with(context).load(imageDetailsList.get(pos).getUrl()).into(holder.docImage);

        // getStatus must not be null, because equals is called on it. A status other than
        // "uploaded" or "" matches neither branch, so the action icon and status text keep
        // whatever this recycled holder showed before.
        if (imageDetailsList.get(pos).getStatus().equals("uploaded")){

            holder.docAction.setVisibility(View.VISIBLE);
            Glide.with(context).load(imageDetailsList.get(pos).getUrl()).override(110, 82).into(holder.docImage);
            Glide.with(context).load(R.drawable.ic_cancel_upload).override(110, 82).into(holder.docAction);

            holder.docStatus.setText("Not Submitted");
        }

        else if (imageDetailsList.get(pos).getStatus().equals("")){
            holder.docStatus.setText("");
            holder.docAction.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.ic_upload_doc_dummy_icon).override(110, 82).into(holder.docImage);
        }


        // pos is the position at bind time, captured by the listener, so it is the index sent on a
        // tap until the row is bound again.
        holder.docImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // The status is read at tap time, so an item that became "uploaded" after binding
                 // no longer sends an upload request.
                 if (!imageDetailsList.get(pos).getStatus().equals("uploaded")){
                     listener.onImageUploadClick(pos, imageDetailsList.get(pos).getId());
                 }
            }
        });
        holder.docAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "uploaded" items report the action tap; for an empty status the icon is
                // hidden anyway.
                if (imageDetailsList.get(pos).getStatus().equals("uploaded")) {
                    listener.onActionIconClicked(pos, imageDetailsList.get(pos).getId());
                }
            }
        });
    }

    // total number of items in the list
    @Override
    public int getItemCount() {
        return imageDetailsList.size();
    }

    // a view holder for holding the items and populating these items
    // with appropriate data.
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView docImage, docAction;
        TextView docStatus;

        public ViewHolder(View view) {
            super(view);

            docImage = (ImageView) view.findViewById(R.id.kyc_img_view);
            docAction = (ImageView) view.findViewById(R.id.doc_action_iv);
            docStatus = (TextView) view.findViewById(R.id.doc_status_tv);
        }
    }

    // interface to listen clicks on Docs and Documents
    public interface OnImageUploadClickedListener {
        void onImageUploadClick(int position, String pid);
        void onActionIconClicked(int position, String pid);
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Must be called on a thread that has a Looper, usually the main thread, because new Handler()
     * binds to the calling thread's Looper and the bitmap is posted back there.
     */
    public void startImageZoomThread(final int pos) {
        final Handler handler = new Handler();

        Runnable imageTask = new Runnable() {

            private Bitmap image;

            @Override
            public void run() {
                try {

                    // A badly formed URL throws MalformedURLException, which is an IOException, so
                    // it is caught below together with network errors.
                    URL url = new URL(imageDetailsList.get(pos).getUrl());

                    URLConnection connection = null;
                    connection = url.openConnection();

                    InputStream input = null;
                    input = connection.getInputStream();

                    // decodeStream returns null when the bytes cannot be decoded as an image.
                    image = BitmapFactory.decodeStream(input);
                } catch (IOException e) {
                    System.out.println(e);
                }

                // Runs after a failure too, and then posts whatever image holds, which is null
                // after a failed download or decode.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageZoom.setImageBitmap(image);
                    }
                });
            }
        };
        new Thread(imageTask).start();
    }
}
