/*
 * Binds ImageDetails to document tiles and marks each tile with a status icon. "approved",
 * "pending" and "rejected" each get their own icon and "uploaded" gets a delete icon, while an
 * empty status shows an add-image placeholder and no icon. A tap on a tile image is always sent to
 * the listener as an upload click, but a tap on the status icon is sent only for rejected items.
 * The listener has the TobeUploadedDocsAdapter.OnImageUploadClickedListener type, so one
 * implementation can serve both adapters. startImageZoomThread fetches one item's image off the
 * main thread and posts the bitmap back through a Handler.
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

public class ViewAndEditDocsAdapter extends RecyclerView.Adapter<ViewAndEditDocsAdapter.ViewHolder> {
    private static final String TAG = "ViewAndEditDocsAdapter";

    /**
     * The caller's own list, read again at tap time for the item id.
     */
    ArrayList<ImageDetails> imageDetailsList;

    private Context context;
    private LayoutInflater inflater;
    private ImageZoom imageZoom;
    String docStatus;

    TobeUploadedDocsAdapter.OnImageUploadClickedListener listener;

    public ViewAndEditDocsAdapter(ArrayList<ImageDetails> listContent, String docStatus, TobeUploadedDocsAdapter.OnImageUploadClickedListener listener) {
        this.imageDetailsList = listContent;
        this.docStatus = docStatus;
        this.listener = listener;
    }

    /**
     * Keeps the parent's context for the Glide calls in onBindViewHolder, then inflates the same
     * docs_list_item layout that TobeUploadedDocsAdapter uses.
     */
    @NonNull
    @Override
    public ViewAndEditDocsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.docs_list_item, parent, false);

        return new ViewAndEditDocsAdapter.ViewHolder(view);
    }

    // called for binding data to the views for each item in list
    @Override
    public void onBindViewHolder(@NonNull ViewAndEditDocsAdapter.ViewHolder holder, final int pos) {

        // Captured by the click listeners, so a tap checks the status this same object holds at
        // tap time.
        ImageDetails currentData = imageDetailsList.get(pos);

        // Loads the item's URL first; for an empty status the placeholder load below replaces it
        // in the same view.
        Glide.with(context).load(imageDetailsList.get(pos).getUrl()).into(holder.docImage);

        // The status text is hidden for every row, so the status appears only through the icon.
        holder.docStatusText.setVisibility(View.GONE);

        // docAction is shown for every status, and the "" branch hides it again.
        holder.docAction.setVisibility(View.VISIBLE);
        // getStatus must not be null. An unknown status leaves the action icon visible with
        // whatever drawable this recycled holder last showed. Every icon here is loaded at 60x60.
        if (currentData.getStatus().equals("approved")) {

            Glide.with(context).load(R.drawable.ic_approved_doc).override(60, 60).into(holder.docAction);
        } else if (currentData.getStatus().equals("pending")) {

            holder.docAction.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_pending_1).override(60, 60).into(holder.docAction);

        } else if (currentData.getStatus().equals("rejected")) {

            Glide.with(context).load(R.drawable.ic_rejected_doc).override(60, 60).into(holder.docAction);

        } else if (currentData.getStatus().equals("uploaded")) {

            Glide.with(context).load(R.drawable.ic_delete_img).override(60, 60).into(holder.docAction);


        }else if (currentData.getStatus().equals("")){
            holder.docAction.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.ic_add_image).override(60, 60).into(holder.docImage);
        }

        holder.docAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rejected items report the action tap; for any other status the tap is
                // ignored.
                if (currentData.getStatus().equals("rejected"))
                {
                    listener.onActionIconClicked(pos, imageDetailsList.get(pos).getId());
                }
            }
        });

        // Unlike TobeUploadedDocsAdapter, image taps are reported for every status, including
        // "uploaded".
        holder.docImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onImageUploadClick(pos, imageDetailsList.get(pos).getId());
            }
        });
    }

    /**
     * Needs a thread that has a Looper, usually the main thread, because new Handler() binds to
     * the calling thread's Looper, and the bitmap is posted back there.
     */
    public void startImageZoomThread(final int pos) {
        final Handler handler = new Handler();

        Runnable imageTask = new Runnable() {

            private Bitmap image;

            @Override
            public void run() {
                try {

                    URL url = new URL(imageDetailsList.get(pos).getUrl());

                    URLConnection connection = null;
                    connection = url.openConnection();

                    InputStream input = null;
                    input = connection.getInputStream();

                    // decodeStream returns null for bytes it cannot decode. An IOException is
                    // printed, and the post below still runs with image left null.
                    image = BitmapFactory.decodeStream(input);
                } catch (IOException e) {
                    System.out.println(e);
                }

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

    // total number of items in the list
    @Override
    public int getItemCount() {
        return imageDetailsList.size();
    }

    // a view holder for holding the items and populating these items
    // with appropriate data.
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView docImage, docAction;
        TextView docStatusText;

        public ViewHolder(View view) {
            super(view);

            docImage = (ImageView) view.findViewById(R.id.kyc_img_view);
            docAction = (ImageView) view.findViewById(R.id.doc_action_iv);
            docStatusText = (TextView) view.findViewById(R.id.doc_status_tv);

        }
    }

    // interface to listen clicks on Docs and Documents
    public interface OnImageUploadClickedListener {
        void onImageUploadClick(int position, String pid);
        void onActionIconClicked(int position, String pid);
    }
}
