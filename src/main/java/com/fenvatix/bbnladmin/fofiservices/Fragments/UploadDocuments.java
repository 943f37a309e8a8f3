/*
 * Shows a customer's document proofs and lets the user open one to view, update or replace it.
 * onCreateView fills the header from the arguments and shared preferences, loads the service icon
 * with Glide and, when online, requests the KYC details with request type "update". ServerManager
 * calls back requestFinished, which copies each approved proof and its images into a new list and
 * backs an UploadAndViewDocAdapter with it. An action click on a row opens
 * ViewAndUpdateDocumentFragment, with the proof and the chosen action in its arguments. Both the
 * success and failure callbacks dismiss the progress dialog shown before the request.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.Adapter.UploadAndViewDocAdapter;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.ImageDetails;
import com.fenvatix.bbnladmin.fofiservices.model.ProofsDetails;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.KYCPreviewRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.UploadAndViewDocsModel;

import java.util.ArrayList;

public class UploadDocuments extends Fragment implements ServerManager.ServerResponseHandler {

    private View rootView;
    private RecyclerView recyclerView;
    private ImageView serviceImg;
    private String serviceUserName , appUserName;
    private static final String TAG = "UploadDocuments";
    private ArrayList<ProofsDetails> unApprovedProofs;
    private String userId;
    /**
     * Approved proofs from the last response. It is kept as a field because the adapter's click
     * handler looks up the tapped proof here by position.
     */
    ArrayList<ProofsDetails> proofsDetailsLsit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.upload_view_docs, container, false);

        //layoutManager for recyclerView
        TextView casNum = rootView.findViewById(R.id.cas_num);
        TextView idValue = rootView.findViewById(R.id.id_value);
        TextView cusName = rootView.findViewById(R.id.cust_name);
        serviceImg = rootView.findViewById(R.id.serviceImg);
        recyclerView = rootView.findViewById(R.id.doc_types_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        if (getArguments() != null) {
            userId = getArguments().getString("userid");
        }
        serviceUserName = GenericSharedPrefsUtil.getPreference(getActivity(), "service_username", "");
        appUserName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");
        String imgPath = GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon", "");

        // The stored icon path is appended to the API client's base URL to form the image address.
        Glide.with(getActivity())
                .load(ApiClient.getApiClient().baseUrl()+imgPath)
                .into(serviceImg);

        idValue.setText(userId);
        cusName.setText(serviceUserName);
        // Without a connection no request is made, so the list stays unset and only the header is
        // filled.
        if (Common.isConnectedToInternet(getActivity())) {
            KYCPreviewRequestModel kycPreviewRequestModel = new KYCPreviewRequestModel();
            kycPreviewRequestModel.setCid(userId);
            // The request type is fixed to "update" here, and the per-row action chosen later
            // decides whether the next screen updates or replaces.
            kycPreviewRequestModel.setReqtype("update");
            getDocInfo(kycPreviewRequestModel);
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    private void getDocInfo(KYCPreviewRequestModel payload) {
        // The progress dialog opens before the call and is closed in requestFinished or
        // requestFailed, so every request has to end in one of those callbacks.
        Common.showProgressDialog("Please wait...", "", getActivity());
        ServerManager serverManager = new ServerManager(AppInit.getContext(), (ServerManager.ServerResponseHandler) this);
        serverManager.getKYCDetails(payload, 5055);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void requestFinished(Object responseObject, int reqCode, int responseCode) {
        // reqCode is not checked, so every response reaching this handler is treated as an
        // UploadAndViewDocsModel, and the cast throws ClassCastException for any other type.
        Common.dismissDialog(getActivity());
        UploadAndViewDocsModel uploadAndViewDocsModel = (UploadAndViewDocsModel) responseObject;
        int errcode = uploadAndViewDocsModel.getStatus().getErr_code();
        String errmsg = uploadAndViewDocsModel.getStatus().getErr_msg();
        // An err_code of 0 means success. Any other code shows the server's err_msg as a toast and
        // leaves the list as it was.
        if (errcode == 0) {
            proofsDetailsLsit = uploadAndViewDocsModel.getBody().getAprvdproofs();
            ArrayList<ProofsDetails> proofsDetailsArrayList = new ArrayList<>();
            if(proofsDetailsLsit.size()>0) {
                ArrayList<ImageDetails> imgDetailsList = null;
                for (int i = 0; i < proofsDetailsLsit.size(); i++) {
                    // each proof only carries its own images
                    imgDetailsList = null;
                    String proofname = proofsDetailsLsit.get(i).getProofname();
                    String ptypekey = proofsDetailsLsit.get(i).getPtypekey();
                    int maxlimit = proofsDetailsLsit.get(i).getMaxlimit();
                    int allowreplace = proofsDetailsLsit.get(i).getAllowreplace();
                    int allowupdate = proofsDetailsLsit.get(i).getAllowupdate();
                    int remainlmt = proofsDetailsLsit.get(i).getRemainlmt();
                    // A proof with no images is added with a null image list rather than an empty
                    // one.
                    if (proofsDetailsLsit.get(i).getImgs().size() > 0) {

                        ArrayList<ImageDetails> imgDetailsArrayList = proofsDetailsLsit.get(i).getImgs();
                        imgDetailsList = new ArrayList<>();
                        for (int j = 0; j < imgDetailsArrayList.size(); j++) {
                          String imgUrl = imgDetailsArrayList.get(j).getUrl();
                          String status = imgDetailsArrayList.get(j).getStatus();
                          String id = imgDetailsArrayList.get(j).getId();
                          imgDetailsList.add(new ImageDetails(imgUrl, status, id));
                        }
                    }
                    // Proofs are copied one per source entry in the same order, so an adapter
                    // position matches the same position in proofsDetailsLsit; an empty response
                    // gives an empty adapter.
                    proofsDetailsArrayList.add(new ProofsDetails(proofname, ptypekey, maxlimit, remainlmt, allowreplace, allowupdate, imgDetailsList));
                }
            }
            UploadAndViewDocAdapter adapter = new UploadAndViewDocAdapter(proofsDetailsArrayList, new UploadAndViewDocAdapter.OnActionItemClickedListener() {
                @Override
                public void onActionItemClicked(int position, String actionType,String proofType,String proofTypeKey) {
                    // For any action other than the two handled, req_type stays null, and the null
                    // is still put into the bundle.
                    String req_type = null;
                    if (actionType.equals("view_update_doc")) {
                        req_type = "update";
                    } else if (actionType.equals("change_request")) {
                        req_type = "replace";
                    }
                    // The parsed proof is passed on rather than its copy. It sits at the same
                    // position, so the tapped row and the proof agree.
                    ProofsDetails proofsDetails = proofsDetailsLsit.get(position);
                    ViewAndUpdateDocumentFragment docsFragment = new ViewAndUpdateDocumentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("doc_details", proofsDetails);
                    bundle.putString("userid", userId);
                    bundle.putString("req_type", req_type);
                    bundle.putString("proof_type", proofType);
                    bundle.putString("proof_type_key", proofTypeKey);
                    bundle.putString("service_username", serviceUserName);
                    docsFragment.setArguments(bundle);
                    loadFragment(docsFragment,true);
                }
            });
            Log.i(TAG, "requestFinished: **********");
            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(getActivity(), errmsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void requestFailed(String responseString, int reqCode) {
        Common.dismissDialog(getActivity());
    }

    /**
     * Replaces the fragment in the host activity's frame_container. With flag true, the
     * transaction goes on the back stack so Back returns to this list.
     */
    public void loadFragment(Fragment fragment, boolean flag) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.frame_container, fragment);
        if (flag) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit(); // save the changes
    }
}
