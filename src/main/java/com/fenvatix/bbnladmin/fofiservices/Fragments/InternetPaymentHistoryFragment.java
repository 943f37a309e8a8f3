/*
 * Fetches a customer's internet payment history from the server, groups the records by payment
 * date, and lists one row per date, with each row opening that date's detail screen or downloading
 * a receipt or invoice PDF. onCreateView reads the arguments, fills the header and starts the
 * request with action id 5033. ServerManager answers through requestFinished or requestFailed; a
 * non-empty result builds paymenthistoryList and dateWithHistoryMap, then calls setAdapter. A
 * download click runs ReqestOTP_async, which fetches the file in the background and then shows a
 * success dialog, whose VIEW button calls OpenPdf, or a failure dialog. pdf_path is the state
 * shared between the download, the success dialog and OpenPdf.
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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.Adapters.PaymentHistoryAdapter;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.Utils.Utility;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.PaymentHistoryDetails;
import com.fenvatix.bbnladmin.fofiservices.model.PaymentHistoryResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.PaymentModelHistory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.http.util.ByteArrayBuffer;

/*
 * Fragment to show payment history
 * it will show payment history on the basis of operatorID and customerID
 * */
public class InternetPaymentHistoryFragment extends Fragment implements ServerManager.ServerResponseHandler {

    /**
     * Log tag for request, response and download messages in this fragment.
     */
    private static String TAG = "PaymentHist";
    /**
     * One entry per distinct payment date: the first record seen for that date, in the order the
     * dates first appear in the server result. The adapter's position strings index into this
     * list, so it must be rebuilt together with dateWithHistoryMap.
     */
    private ArrayList<PaymentHistoryDetails> paymenthistoryList;
    private String operatorID;
    private String customerId;
    private String userId;
    private TextView emptyView;
    /**
     * Maps each payment date to every record with that date. LinkedHashMap keeps insertion order,
     * so its key order matches the row order of paymenthistoryList.
     */
    LinkedHashMap<String, ArrayList<PaymentHistoryDetails>> dateWithHistoryMap;
    private RecyclerView recyclerView;
    private String serviceUsername;
    /**
     * Path of the file most recently targeted by DownloadFromUrl. The success message and the VIEW
     * button read it later, so it reflects only the latest download.
     */
    private String pdf_path;
    private File downloaed_file;
    /**
     * Request code shared by both storage permission requests.
     */
    private static final int STORAGE_PERMISSION_CODE = 99;
    private ImageView service_icon_iv;

    /**
     * Fragments are recreated through a public no-argument constructor, so all input arrives
     * through the arguments bundle.
     */
    public InternetPaymentHistoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_history, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        TextView custname_tv = (TextView) rootView.findViewById(R.id.cust_name);
        service_icon_iv = (ImageView) rootView.findViewById(R.id.serviceImg);
        TextView idval=(TextView) rootView.findViewById(R.id.id_value);
        TextView casNum=(TextView) rootView.findViewById(R.id.cas_num);
        LinearLayout cas_num_ll=(LinearLayout) rootView.findViewById(R.id.cas_num_ll);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // customerId and userId both come from the "userid" key, so the request and the displayed
        // id use the same value. getArguments() must return a bundle here, or getString throws.
        if (getActivity() != null) {
            operatorID = getArguments().getString("operatorid", "");
            customerId = getArguments().getString("userid", "");
            userId = getArguments().getString("userid", "");
            serviceUsername = getArguments().getString("serviceUserName", "");
        }
        // The cas_num label is reused as the caption for the id shown in idval.
        casNum.setText("User Id");
        // The stored icon value is a relative path, so it is appended to the API base URL before
        // Glide loads it.
        String servicelogo = GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon", "");
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl() + servicelogo).into(service_icon_iv);
        idval.setText(userId);
        custname_tv.setText(serviceUsername);
        // When there is no connection, no request is made and the list and empty view keep their
        // layout defaults.
        if (Common.isConnectedToInternet(getActivity())) {
            getPaymentHistoryNew(operatorID, customerId);
        } else {
            Toast.makeText(getActivity(), "Please check the internet connection", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    //getting payment history from server on the basis of operatorID and customerId
    private void getPaymentHistoryNew(String operatorID, String customerID) {
        // requestFinished or requestFailed closes this progress dialog.
        Common.showProgressDialog("Loading...", "", getActivity());
        ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
        // The customer id goes first and the operator id second. 5033 comes back as actionId, and
        // requestFinished switches on it, so both places must change together.
        serverManager.GetInternetPaymentHistory(customerID, operatorID, 5033);
    }

    //setting data into adapter
    private void setAdapter() {
        // The adapter receives both the per-date row list and the full date map, so both must be
        // built before it is created.
        PaymentHistoryAdapter paymentHistoryAdapter = new PaymentHistoryAdapter(paymenthistoryList, dateWithHistoryMap, new PaymentHistoryAdapter.OnDownloadIconClickedListener() {
            @Override
            public void onDownloadIconClicked(String pos, String type) {
                String receiptpdflink = "";
                // The download runs only when read storage permission is already granted.
                // Otherwise the permission is requested and the user has to tap again.
                if (isReadStorageAllowed()) {


                    // pos is a string row index into paymenthistoryList. For example, "2" selects
                    // the third date row. A non-numeric value throws NumberFormatException from
                    // this listener.
                    int position = Integer.parseInt(pos);
                    String date = paymenthistoryList.get(position).getDate();
                    // Any type other than "invoice" uses the receipt link.
                    if (type.equals("invoice")) {
                        receiptpdflink = paymenthistoryList.get(position).getInvoice_link();
                    } else {
                        receiptpdflink = paymenthistoryList.get(position).getReceipt_link();
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(receiptpdflink));
                        // The row's date goes to the task along with the link, and the task uses
                        // the date to build the saved file name.
                        new ReqestOTP_async().execute(receiptpdflink, date);
                    } catch (Exception ignored) {

                    }
                    // This check runs after the task has started, so it only informs the user and
                    // does not affect the download.
                    if (Common.isConnectedToInternet(getActivity())) {
                        Log.i(TAG, "onDownloadIconClicked:isConnectedToInternet ");

                    } else
                        Toast.makeText(getActivity(), "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                } else {
                    requestStoragePermission();

                }
            }

            @Override
            public void onClickDate(String date) {

                // The detail screen receives every record for the tapped date from the map, not
                // only the single record shown in the row.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("paymentdatehistorylist", dateWithHistoryMap.get(date));
                PaymentHistoryDetailFragment paymentHistoryDetailFragment = new PaymentHistoryDetailFragment();
                bundle.putString("service_username", serviceUsername);
                paymentHistoryDetailFragment.setArguments(bundle);

                // The detail fragment replaces the container and is put on the back stack, so Back
                // returns here. commitAllowingStateLoss lets the commit go through even after the
                // activity has saved its state.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_container, paymentHistoryDetailFragment);
                transaction.addToBackStack(paymentHistoryDetailFragment.toString());
                transaction.commitAllowingStateLoss();
            }
        });
        recyclerView.setAdapter(paymentHistoryAdapter);
    }

    /**
     * Requests read permission and then write permission, both under STORAGE_PERMISSION_CODE.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        //And finally ask for the permission
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_CODE);
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_CODE);
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE; write access is checked separately in DownloadFromUrl
     * through Utility.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    @Override
    public void requestFinished(Object response, int id, int actionId) {
        // Only action 5033 is handled here; responses with any other action id are ignored.
        switch (actionId) {
            case 5033:
                // The dialog is dismissed before the result is examined, so it closes for both
                // empty and non-empty results.
                Common.dismissDialog(getActivity());
                // For action 5033, the response is cast to PaymentHistoryResponseModel.
                PaymentHistoryResponseModel paymentHistoryResponseModel = (PaymentHistoryResponseModel) response;
                paymentHistoryResponseModel.getResultcount();
                paymentHistoryResponseModel.getError();
                if (paymentHistoryResponseModel != null) {
                    // An empty result list shows the empty view and hides the list.
                    if (paymentHistoryResponseModel.getResult().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // A fresh list and map are built for each response, so a repeated response
                        // replaces earlier data instead of adding to it.
                        paymenthistoryList = new ArrayList<>();
                        dateWithHistoryMap = new LinkedHashMap<>();
                        for (int i = 0; i < paymentHistoryResponseModel.getResult().size(); i++) {
                            PaymentModelHistory paymentModelHistory = paymentHistoryResponseModel.getResult().get(i);
                            PaymentHistoryDetails details = new PaymentHistoryDetails();
                            details.setAmount(paymentModelHistory.getPaidAmt());
                            details.setDate(paymentModelHistory.getPaymentDate());
                            details.setPaymentmode(paymentModelHistory.getPymtMode());
                            details.setPlanName(paymentModelHistory.getPlanname());
                            details.setTransId(paymentModelHistory.getTransId());
                            details.setTransStatus(paymentModelHistory.getTransStatus());
                            details.setRenewDate(paymentModelHistory.getRenewdate());
                            details.setExpiryDate(paymentModelHistory.getExpirydate());
                            details.setBillNum(paymentModelHistory.getBillnumber());
                            details.setRenewStatus(paymentModelHistory.getRenewStatus());
                            details.setReceipt_link(paymentModelHistory.getReceipt_link());
                            details.setInvoice_link(paymentModelHistory.getInvoice_link());
                            details.setId(paymentModelHistory.getId());

                            // Groups records by payment date. For example, results dated A, B, A
                            // produce {A: [r1, r3], B: [r2]}.
                            if (dateWithHistoryMap.get(paymentModelHistory.getPaymentDate()) == null) {
                                ArrayList<PaymentHistoryDetails> paymentHistoryDetailsForDate = new ArrayList<>();
                                paymentHistoryDetailsForDate.add(details);
                                dateWithHistoryMap.put(paymentModelHistory.getPaymentDate(), paymentHistoryDetailsForDate);
                            } else {
                                ArrayList<PaymentHistoryDetails> paymentHistoryDetailsForDate = dateWithHistoryMap.get(paymentModelHistory.getPaymentDate());
                                paymentHistoryDetailsForDate.add(details);
                                dateWithHistoryMap.put(paymentModelHistory.getPaymentDate(), paymentHistoryDetailsForDate);
                            }
                        }

                        // Takes the first record of each group in key order. For the A, B, A
                        // example, the list becomes [r1, r2], which gives two rows.
                        for (String date : dateWithHistoryMap.keySet()) {
                            ArrayList<PaymentHistoryDetails> sameDatePaymentHistoryList = dateWithHistoryMap.get(date);
                            paymenthistoryList.add(sameDatePaymentHistoryList.get(0));
                        }

                        setAdapter();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                break;

        }
    }

    @Override
    public void requestFailed(String err, int id) {
        // The server error text is logged, the progress dialog is closed, and the same text is
        // shown to the user.
        Log.i(TAG, "requestFailed: err : " + err.toString());
        Common.dismissDialog(getActivity());
        Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
    }

    /*
     * classes for downloading receipt PDF file
     * */
    public class ReqestOTP_async extends AsyncTask<String, String, String> {

        private String otp_message;
        private String success_msg;

        /**
         * The progress dialog shown here is closed in onPostExecute, whatever the result, while
         * the fragment is still attached.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is opened on the UI thread before doInBackground starts.
            Common.showProgressDialog("Downloading...", "", getActivity());
        }

        @Override
        protected String doInBackground(String... params) {
            // The only values returned are "success" and "failure"; onPostExecute compares against
            // these exact strings.
            String downloaded_status = "";

            try {
                String link = params[0];
                String date = params[1];
                // Both calls use the name date + "_bill". For a date D, downloadPdfContent writes
                // D_bill.pdf under mydownload and reports errors only to the log. DownloadFromUrl
                // then fetches the link again into the BBNL folder, and only its result sets the
                // status.
                downloadPdfContent(link, date + "_" + "bill");
                if (DownloadFromUrl(link, date + "_" + "bill")) {
                    downloaded_status = "success";
                } else {
                    downloaded_status = "failure";
                }
            } catch (Exception e) {
                Common.successDialog(getActivity(), "Failure!", "Bill downloading failed", "failure_msg", TAG);
                downloaed_status_failure:
                downloaded_status = "failure";
            }
            return downloaded_status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If the fragment detached during the download, getActivity() is null and no dialog is
            // touched.
            if (getActivity() == null) {
                return;
            }
            //dismissing Progress Dialog once the download has finished
            Common.dismissDialog(getActivity());
            // "success" shows the saved path with a VIEW option; "failure" shows a retry message.
            if (result.equals("success")) {
                showDialog("Success!", "PDF downloaded successfully.\n(" + pdf_path + ")");

            } else if (result.equals("failure")) {
                showFailureDialog("Download failed!", "Sorry! Please try again.");
            }
        }
    }

    //saving PDF to a directory in External Storage
    public boolean DownloadFromUrl(String dwnload_file_path, String date) {
        // Without storage permission, a request is made and false is returned, which the task
        // reports as a failure.
        if (Utility.isStoragePermissionGranted(getActivity())) {

            try {
                File sdCard = Environment.getExternalStorageDirectory();
                File dir = new File(sdCard + "/BBNL");
                // Errors while creating the folder are only logged. If the folder is still
                // missing, FileOutputStream later throws an IOException and the method returns
                // false.
                if (!dir.exists()) {

                    try {
                        dir.mkdirs();
                        if (dir.mkdirs()) {
                            System.out.println("Directory is created!");
                        } else {
                            System.out.println("Failed to create directory!");
                        }
                    } catch (Exception e) {

                        Log.i(TAG, "DownloadFromUrl: Exception=" + e.toString());

                    }

                }
                URL url = new URL(dwnload_file_path);

                // The file name is the given base plus ".pdf". FileOutputStream without append
                // overwrites any earlier file with the same name.
                downloaed_file = new File(dir, date + ".pdf");
                // pdf_path is set before the network read, so it names the target file even if the
                // download then fails.
                pdf_path = downloaed_file.toString();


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
                ByteArrayBuffer baf = new ByteArrayBuffer(1000);
                // Reads one byte at a time into a buffer that starts at 1000 bytes and grows as
                // needed, so the whole PDF is held in memory before anything is written.
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }


                /* Write the bytes read to the PDF file. */
                FileOutputStream fos = new FileOutputStream(downloaed_file);
                // The file is written only after the whole response has been read, so a read error
                // leaves the file untouched.
                fos.write(baf.toByteArray());
                fos.flush();
                fos.close();
                return true;


            } catch (IOException e) {
                // Only IOException is turned into false here. Other exceptions, such as a bad URL
                // scheme, reach the catch in doInBackground.
                Log.d("DownloadManager", "Error: " + e);
                return false;
            }

        } else {
            requestStoragePermission();
            return false;
        }
    }

    //function to download PDF into the mydownload directory of External Storage
    public void downloadPdfContent(String u1rl, String names) {
        String name = names + ".pdf";
        try {
            URL url = new URL(u1rl);
            // The cast requires an http or https URL; any other scheme throws ClassCastException,
            // which the catch below handles.
            URLConnection connection = (HttpURLConnection) url.openConnection();
            ((HttpURLConnection) connection).setRequestMethod("GET");
            ((HttpURLConnection) connection).setDoOutput(true);
            connection.connect();
            // The target folder is mydownload at the root of external storage.
            String PATH = android.os.Environment.getExternalStorageDirectory() + "/mydownload/";
            File file = new File(PATH);
            file.mkdirs();
            File outputFile = new File(file, name);
            FileOutputStream fos = new FileOutputStream(outputFile);

            InputStream is = (InputStream) connection.getInputStream();
            // Copies the response in 1024-byte chunks, so unlike DownloadFromUrl it does not hold
            // the whole file in memory.
            byte[] buffer = new byte[1024];
            int len1 = 0;
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
            fos.close();
            is.close();
            System.out.println("--pdf downloaded--ok--" + u1rl);

        } catch (Exception e) {
            // Every failure is swallowed here; the caller gets no signal and relies on
            // DownloadFromUrl for the status.
            e.printStackTrace();
            Log.i(TAG, "downloadPdfContent: exception=" + e.toString());

        }
    }

    //setting value to Dialog
    public void showDialog(String success_title, String success_msg) {
        Dialog dialog = new Dialog(getActivity());
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so the user has to choose CANCEL or VIEW.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_success);
        TextView title_tv = (TextView) dialog.findViewById(R.id.dialog_title_text);
        TextView desc_tv = (TextView) dialog.findViewById(R.id.dialog_desc_text);
        TextView cancel_tv = (TextView) dialog.findViewById(R.id.no_tv);
        TextView view_tv = (TextView) dialog.findViewById(R.id.yes_tv);
        title_tv.setText(success_title);
        desc_tv.setText(success_msg);
        cancel_tv.setText("CANCEL");
        view_tv.setText("VIEW");
        view_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // pdf_path is read when VIEW is clicked, so it opens whichever file the latest
                // download targeted.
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

    //method to Open PDF
    public void OpenPdf(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isReadStorageAllowed()) {
                try {

                    Uri pdfUri = FileProvider.getUriForFile(
                            getActivity(),
                            "com.fenvatix.bbnladmin.fofiservices.fileprovider",
                            new File(path));
                    Intent intent = new Intent(Intent.ACTION_VIEW, pdfUri);
                    intent.setDataAndType(pdfUri, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Grants the viewer app read access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception e) {
                    // Failures here, such as no app that can view PDFs or a path outside the
                    // provider's configured paths, are only logged.
                    Log.d("viewPdfExc" , "exc "+e.getMessage());
                }

            } else {
                requestStoragePermission();
            }
        } else {

            // Below Android N, a plain file URI is used, and only if the file exists. If no viewer
            // app is installed, ActivityNotFoundException is ignored and nothing opens.
            File pdfFileToOpen = new File(path);
            if (pdfFileToOpen.exists()) {
                Uri path1 = Uri.fromFile(pdfFileToOpen);
                Intent objIntent = new Intent(Intent.ACTION_VIEW);
                objIntent.setDataAndType(path1, "application/pdf");
                objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                try {
                    startActivity(objIntent);
                } catch (ActivityNotFoundException e) {
                }

            }
        }
    }

    /**
     * Shows a non-cancellable failure dialog whose single no_tv button closes it.
     */
    public void showFailureDialog(String failure_title, String failure_msg) {
        Dialog failure_dialog = new Dialog(getActivity());
        failure_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        failure_dialog.setCancelable(false);
        failure_dialog.setContentView(R.layout.dialog_failure);
        TextView title = (TextView) failure_dialog.findViewById(R.id.dialog_title_text);
        TextView msg = (TextView) failure_dialog.findViewById(R.id.dialog_desc_text);
        TextView ok = (TextView) failure_dialog.findViewById(R.id.no_tv);
        title.setText(failure_title);
        msg.setText(failure_msg);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                failure_dialog.dismiss();
            }
        });
        failure_dialog.show();
    }

}
