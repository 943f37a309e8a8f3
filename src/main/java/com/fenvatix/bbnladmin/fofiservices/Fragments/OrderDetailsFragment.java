/*
 * Shows one order's details from the fragment arguments and lets the user download its invoice or
 * receipt as a PDF and then open it. onCreateView fills the views and wires the two buttons. Each
 * click checks write-storage permission and then runs ReqestOTP_async, which calls DownloadFromUrl
 * off the main thread. DownloadFromUrl stores the target file path in pdf_path, which
 * onPostExecute, showDialog and OpenPdf read afterwards. A success leads to a dialog whose VIEW
 * button passes pdf_path to OpenPdf; a failure leads to showFailureDialog.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.model.OrderDetails;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class OrderDetailsFragment extends Fragment {

    private ImageView serviceImg;
    private static final String TAG = "OrderDetailsFragment";
    private TextView ordernumber_tv;
    private OrderDetails selectedOrderDetails;
    /**
     * rupeeSymbol is put in front of each amount; serviceIcon is a relative path appended to the
     * API base URL.
     */
    private String rupeeSymbol,serviceIcon;
    private static final String LOG_TAG="OrderDetailsFragment";
    /**
     * Absolute path of the latest download target. DownloadFromUrl writes it on the background
     * thread before any network access; the dialogs and OpenPdf read it later on the main thread.
     */
    private String pdf_path;
    /**
     * Request codes passed to requestPermissions; the results go to the host activity's callback
     * and are not handled in this fragment.
     */
    private static final int STORAGE_PERMISSION_CODE=99;
    private static final int WRITE_STORAGE_PERMISSION_CODE=98;
    LinearLayout invoice,reciept;
    /**
     * The value "yes" shows the matching button and any other value hides it, but the later
     * txnstatus check decides the final visibility.
     */
    private String display_invoice,display_receipt;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_details,container,false);
        getActivity().setTitle("Order Details");

        ordernumber_tv = (TextView)view.findViewById(R.id.ordernumber);
        TextView orderdate_tv = (TextView)view.findViewById(R.id.orderdate);
        TextView total_amount_tv = (TextView)view.findViewById(R.id.totalamount);
        TextView tax_amount_tv = (TextView)view.findViewById(R.id.taxamount);
        TextView discount_amount_tv = (TextView)view.findViewById(R.id.discountamount);
        TextView otherchrages_tv = (TextView)view.findViewById(R.id.othercharges);
        TextView payment_mode_tv = (TextView)view.findViewById(R.id.paymentmode);
        TextView cust_name_tv = (TextView)view.findViewById(R.id.cust_name);
        TextView id_tv = (TextView)view.findViewById(R.id.id_value);
        TextView payment_status_tv= view.findViewById(R.id.payment_status);
        invoice=view.findViewById(R.id.invoice);
        reciept=view.findViewById(R.id.reciept);
        serviceImg=view.findViewById(R.id.serviceImg);
        TextView cas_num_tv= view.findViewById(R.id.cas_num);
        rupeeSymbol = getResources().getString(R.string.Rs);
        String id="";
        String cust_name="";
        if (getArguments()!=null)
        {
            // Argument keys read here: the parcelable order, the user id, the customer name and
            // the two display flags.
            selectedOrderDetails = (OrderDetails) getArguments().getParcelable("selected_order_details");
            id= getArguments().getString("userid");
            cust_name = getArguments().getString("serviceUserName");
            display_invoice = getArguments().getString("display_invoice");
            display_receipt = getArguments().getString("display_receipt");
        }
        if(display_invoice.equals("yes"))
        {
            invoice.setVisibility(View.VISIBLE);
        }
        else {
            invoice.setVisibility(View.GONE);
        }
        if(display_receipt.equals("yes"))
        {
            reciept.setVisibility(View.VISIBLE);
        }
        else {
            reciept.setVisibility(View.GONE);
        }
        // The label view is given fixed text, while id_tv shows the id value itself.
        cas_num_tv.setText("User ID");
        reciept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without permission the click only requests it and does not retry the download,
                // so the user must tap again after granting.
                if (isWriteStorageAllowed()) {
                    // billnum is read from the text view, which holds the order number set further
                    // down in this method before any click can happen.
                    String url="https://billing.example/prod//cable/receipt?billnum="+ordernumber_tv.getText().toString();
                    Log.i(TAG, "onClick: "+url);
                    // The second argument, the order date, becomes the base of the saved file
                    // name.
                    new ReqestOTP_async().execute(url,selectedOrderDetails.getOrderdate());
                }
                else {
                    requestWritePermission();
                }
            }
        });
        invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isWriteStorageAllowed()) {
                    String url="https://billing.example/prod//cable/invoice?billnum="+ordernumber_tv.getText().toString();
                    Log.i(TAG, "onClick: "+url);
                    new ReqestOTP_async().execute(url,selectedOrderDetails.getOrderdate());
                }
                else {
                    requestWritePermission();
                }

            }
        });
        // With the empty default, Glide is given the bare base URL.
        serviceIcon = GenericSharedPrefsUtil.getPreference(getActivity(),"service_icon","");
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl()+serviceIcon).into(serviceImg);
        id_tv.setText(id);
        cust_name_tv.setText(cust_name);
        ordernumber_tv.setText(selectedOrderDetails.getOrdernumber());
        orderdate_tv.setText(selectedOrderDetails.getOrderdate());
        total_amount_tv.setText(rupeeSymbol + selectedOrderDetails.getTotalamount());
        tax_amount_tv.setText(rupeeSymbol + selectedOrderDetails.getTaxamount());
        discount_amount_tv.setText(rupeeSymbol + selectedOrderDetails.getDiscountamount());
        otherchrages_tv.setText(rupeeSymbol + selectedOrderDetails.getOthercharges());
        payment_mode_tv.setText(selectedOrderDetails.getPaymentmode());
        // The length check keeps substring from running on an empty status; the view shows the raw
        // txnstatus.
        if(selectedOrderDetails.getTxnstatus().length()>0)
        {
            String status=selectedOrderDetails.getTxnstatus().substring(0, 1).toUpperCase() +
                    selectedOrderDetails.getTxnstatus().substring(1).toLowerCase();
            payment_status_tv.setText(selectedOrderDetails.getTxnstatus());
        }

        // The match is exact and case-sensitive, so "SUCCESS" hides both buttons. This runs after
        // the display flags and overrides them.
        if(!selectedOrderDetails.getTxnstatus().equals("success"))
        {
            invoice.setVisibility(View.GONE);
            reciept.setVisibility(View.GONE);
        }
        else {
            invoice.setVisibility(View.VISIBLE);
            reciept.setVisibility(View.VISIBLE);
        }


        return view;
    }


    /**
     * Takes two parameters, the URL and the order date, and returns "success" or "failure" to
     * onPostExecute.
     */
    public class ReqestOTP_async extends AsyncTask<String,String,String>
    {
        private String otp_message,success_msg;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opens on the main thread before the background work starts and
            // is dismissed in onPostExecute for both results.
            Common.showProgressDialog("Downloading...","",getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {
            String url=strings[0];
            String prepaidambstr=strings[1];
            try{
                // For an order date D, the file is saved as D_bill.pdf in the OrderBills folder.
                boolean download_status=DownloadFromUrl(url, prepaidambstr+"_bill");
                if(download_status)
                {
                    return "success";
                }
                else {
                    return "failure";
                }

            }

            catch (Exception e)
            {
                // DownloadFromUrl catches IOException itself, so this block only sees other
                // exceptions; the task still returns "failure".
                Common.successDialog(getActivity(),"Failure!","Bill downloading failed","failure_msg","OrderDetailsFragment");
            }
            return "failure";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Common.dismissDialog(getActivity());
            // doInBackground returns only these two values, so exactly one branch runs.
            if(s.equals("success"))
            {
                showDialog("Success!", "PDF downloaded successfully.\n"+"("+pdf_path+")");
            }
            else if(s.equals("failure"))
            {
                showFailureDialog("Download failed!","Sorry! Please try again.");
            }

        }
    }

    public void OpenPdf(String pdfPath)
    {
        // From Android 7.0, file Uris can't be handed to other apps, so a FileProvider content Uri
        // is used. Its authority must match a provider declared in the manifest.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // Without read permission the method only requests it and returns without opening
            // anything.
            if (isReadStorageAllowed()) {
                try {
                    File file = new File(pdfPath);
                    Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.fenvatix.bbnladmin.fofiservices.fileprovider", file);
                    Intent intent = new Intent(Intent.ACTION_VIEW, photoURI);
                    intent.setDataAndType(photoURI, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // This grant lets the viewer app read the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);

                } catch (Exception e) {
                    // Any failure, including having no PDF viewer installed, is only logged.
                    Log.d("viewPdfExc","exc "+e.getMessage());

                }
            }
            else {

                requestStoragePermission();
            }

        }
        else
        {
            Log.i(TAG, "OpenPdf: "+"else,,,");
            File file = new File(pdfPath);

            // On older versions, a missing file means nothing happens at all.
            if (file.exists())
            {
                Uri path = Uri.fromFile(file);
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(path, "application/pdf");
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                try{
                    startActivity(pdfIntent);
                }catch(ActivityNotFoundException e){
                    // no application available to view the PDF
                }
            }

        }

    }

    /**
     * Downloads the URL's path from the API host into OrderBills/fileName.pdf. It returns true
     * unless an IOException occurs.
     */
    public boolean DownloadFromUrl(String DownloadUrl, String fileName) {
        boolean status=true;
        try {
            // If the folder can't be created, opening the output stream later throws IOException
            // and the method returns false.
            File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/OrderBills");

            if (!root.exists()) {
                root.mkdirs();
            }
            URL url = new URL(new URL(ApiClient.BASE_URL), new URL(DownloadUrl).getFile()); // its path, on the server setting

            File file = new File(root, fileName+".pdf");
            // pdf_path is set before the connection opens, so it holds the path even if the
            // download then fails.
            pdf_path=file.toString();

            long startTime = System.currentTimeMillis();

            /* Open a connection to that URL. */
            URLConnection ucon = url.openConnection();
            /*
             * Define InputStreams to read from the URLConnection.
             */
            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            /*
             * Read bytes to the Buffer until there is nothing more to read(-1).
             */
            ByteArrayBuffer baf = new ByteArrayBuffer(5000);
            int current = 0;
            // Reads one byte at a time into a buffer that grows past its initial 5000 bytes. The
            // whole body stays in memory until it is written.
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }


            /* Write the downloaded bytes to the file. */
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baf.toByteArray());
            fos.flush();
            fos.close();

        } catch (IOException e) {
            // Any IOException from building the URL, connecting, reading or writing ends up here
            // and makes the result false.
            Log.d("DownloadManager", "Error: " + e);
            status=false;
        }
        return status;

    }

    /**
     * The dialog is not cancelable, so only its two buttons close it. VIEW opens the file at
     * pdf_path.
     */
    public void showDialog(String title,String desc)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_success);
        TextView ok_tv = (TextView)dialog.findViewById(R.id.dialog_title_text);
        TextView desc_tv = (TextView)dialog.findViewById(R.id.dialog_desc_text);
        TextView cancel_tv = (TextView)dialog.findViewById(R.id.no_tv);
        TextView yes_tv = (TextView)dialog.findViewById(R.id.yes_tv);
        ok_tv.setText(title);
        desc_tv.setText(desc);
        cancel_tv.setText("CANCEL");
        yes_tv.setText("VIEW");
        yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
               // pdf_path is read at tap time, so the dialog opens the path of the latest
               // download.
               OpenPdf(pdf_path);
            }
        });


        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });




        dialog.show();

    }

    /**
     * A non-cancelable dialog that is closed only by its single cancel button.
     */
    public  void showFailureDialog(String title,String desc)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_failure);
        TextView ok_tv = (TextView)dialog.findViewById(R.id.dialog_title_text);
        TextView desc_tv = (TextView)dialog.findViewById(R.id.dialog_desc_text);
        TextView cancel_tv = (TextView)dialog.findViewById(R.id.no_tv);
        ok_tv.setText(title);
        desc_tv.setText(desc);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });




        dialog.show();
    }
    /**
     * Asks for READ_EXTERNAL_STORAGE with request code 99. OpenPdf calls it when reading is not
     * allowed.
     */
    private void requestStoragePermission(){
        boolean b = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        //Requesting the permission
        ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},STORAGE_PERMISSION_CODE);

    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 98. Both download buttons call it when
     * writing is not allowed.
     */
    private void requestWritePermission(){
        boolean b = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //Requesting the permission
        ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_STORAGE_PERMISSION_CODE);

    }


    /**
     * Returns true only when the permission check reports PERMISSION_GRANTED.
     */
    private boolean isReadStorageAllowed(){
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    private boolean isWriteStorageAllowed(){
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }
}
