/*
 * Shows the user's support tickets in a pull-to-refresh list and runs closing, rating and
 * re-raising them through server calls. onCreateView reads the user id, mobile number, service key
 * and call centre number from shared preferences. It then asks ServerManager either for
 * new-connection tickets or for all raised tickets, and each reply comes back through
 * requestFinished keyed by a request tag. A close or re-raise tap stores the ticket id in a field
 * and opens a confirmation dialog; the confirmation callback checks the ticket's live state before
 * opening the engineer rating dialog or sending the close call. After a successful close the list
 * is fetched again; a successful re-raise shows a dialog whose button leaves the screen.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.GetParticularTicketStatusModel;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.getTicketsResponseModel;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.GenResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.TicketDetailsModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own close-confirmation and rating dialogs and for every
 * ServerManager request it sends, so each dialog result or server reply lands in one of the
 * callback methods below.
 */
public class TicketsStatusFragment extends Fragment implements View.OnClickListener,CloseTicketDialogFragment.OnCloseTicketConfirmListener,RateEngineerDialog.OnRatingChangeListener, RateEngineerDialog.OnRateEngineerListener, ServerManager.ServerResponseHandler{

        /**
         * Request code handed to Common.check when asking for CALL_PHONE before dialing a number.
         */
        public static final int REQUEST_CODE_FOR_CALL = 2;
        private static final String TAG = "TicketsStatusFragment";
        private DisplayImageOptions displayOptions;
        private ImageLoader imageLoader;
        private Dialog rankDialog;
        private ListView listView;
        private TextView emptyView;
        /**
         * customerCareNumber is read once from preferences in onCreateView and dialed from the
         * toolbar call action.
         */
        private String userId,customerCareNumber;
        private String mobileNumber;
        /**
         * Ticket id of the row whose close or re-raise button was tapped last. The status and
         * close requests use it rather than the id the dialogs pass back.
         */
        private String selected_ticketID;
        private String servicekey;
        /**
         * Assignment value of the tapped row. The body of the 5040 status reply overwrites it
         * before it is used to pick the next step.
         */
        private String selectedTicket_isAssigned;
        //Animation Variables ..
        private Animator mCurrentAnimator;
        private int mShortAnimationDuration;
        private Typeface fontPlayRegular;
        private Typeface fontPlayBold;
        /**
         * Status from the latest close confirmation: "yes" for close and "no" for re-raise, as the
         * row buttons send them. The 5040 reply reads it again to tell a re-raise of a finished
         * job from a close.
         */
        private String statusValue_;
        private RelativeLayout call_img_rl ;
        private SwipeRefreshLayout swipeContainer;
        /**
         * Rebuilt from scratch on every ticket-list reply and handed to a new adapter.
         */
        private ArrayList<TicketDetailsModel> ticketsList;
        /**
         * Empty unless the fragment argument onlyNewConnTicketStatus is set. When it contains
         * "new_connection", every load uses the new-connection request instead of the full ticket
         * list.
         */
        private String isNewConnTicket = "";
        private View rootView;
        private String isLoggedInAsNewUser;


    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_ticket_status_enhanced,
                    container, false);
            // Needed so onCreateOptionsMenu adds the toolbar call action.
            setHasOptionsMenu(true);
        // The shared image loader is set up with default settings, and rows draw engineer photos
        // with these circular display options.
        imageLoader=ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        displayOptions = new DisplayImageOptions.Builder()
                .displayer(new CircleBitmapDisplayer(20))
                .build();

        listView = (ListView) rootView.findViewById(R.id.ticket_status_listview);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view_ticket_status);
            swipeContainer = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeContainer);
            getActivity().setTitle("Ticket Status");
            // Every server request below sends this service key.
            servicekey = GenericSharedPrefsUtil.getPreference(getActivity(), "serviceKey", "");
            // The list stays hidden behind the empty view until a reply with at least one ticket
            // arrives.
            emptyView.setVisibility(View.VISIBLE);
            swipeContainer.setVisibility(View.GONE);

            // Setup refresh listener which triggers new data loading
            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull reloads only when online; offline it shows the connection toast
                    // instead.
                    if (Common.isConnectedToInternet(getActivity())) {
                            refreshContent();

                    }else
                    {
                        Toast.makeText(getActivity(), getStringNamefromXml(R.string.internet_validation), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Arguments are optional; without them isNewConnTicket stays empty and the full ticket
            // list is loaded.
            if (getArguments() != null) {
                isNewConnTicket = getArguments().getString("onlyNewConnTicketStatus", "");


            }

            //Getting Login Credentials and CallCenter Number from Shared Preferences :
            userId = GenericSharedPrefsUtil.getPreference(getActivity(), "service_user_id", "");
            mobileNumber = GenericSharedPrefsUtil.getPreference(getActivity(), "app_user_mobile", "");
            isLoggedInAsNewUser = GenericSharedPrefsUtil.getPreference(getActivity(),"isRegistered", "false");
            customerCareNumber = GenericSharedPrefsUtil.getPreference(getActivity(), "call_center_number", "");

            // Offline, no request is sent and the empty view stays in place.
            if (Common.isConnectedToInternet(getActivity())) {


                getCallCenterNumber();

                // Uses contains rather than equals, so any argument value holding "new_connection"
                // selects the new-connection request (tag 5063). All other cases ask for the full
                // list as a "registereduser" (tag 5039).
                if (isNewConnTicket.contains("new_connection")) {
                    getOnlyNewConnectionTicketStatus(mobileNumber);
                } else {
                    GetRAisedTicketsStatus(userId, mobileNumber, "registereduser");
                }



            } else {

                Toast.makeText(getActivity(), getStringNamefromXml(R.string.internet_validation), Toast.LENGTH_SHORT).show();
            }




            return rootView;
        }

        private void getCallCenterNumber() {

           // Intentionally empty.

        }


   @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

    }


        /**
         * Sends the same request the first load chose, then stops the swipe spinner right after
         * sending it. From then on, progress is shown by the dialog each request opens.
         */
        private void refreshContent(){
            if (isNewConnTicket.contains("new_connection")) {
                getOnlyNewConnectionTicketStatus(mobileNumber);
            }  else{
                //all other types of users including new user
                GetRAisedTicketsStatus(userId,mobileNumber,"registereduser");}
            swipeContainer.setRefreshing(false);
        }

        /**
         * Opens the shared progress dialog and sends the new-connection request with tag 5063,
         * whose reply requestFinished treats like the full ticket list.
         */
        private void getOnlyNewConnectionTicketStatus(String mobilenumber) {
            Common.showProgressDialog("Please wait...", "Getting Tickets", getActivity());
            // Each request builds a new ServerManager and passes this fragment as its response
            // handler.
            ServerManager sm = new ServerManager(AppInit.getContext(),
                    this);

            sm.GET_NEW_CONNECTION_TICKET_STATUS(mobilenumber, 5063);

        }


        private void startCall(String callenterphnno) {
            // Intentionally empty.

        }

        /**
         * Builds an ACTION_CALL intent for the number. With a number, the call starts only when
         * CALL_PHONE is already granted; otherwise the method returns without dialing. A null
         * number skips both the tel: data and the permission check.
         */
        private void makeCall(String phoneno) {

            Intent dialIntent = new Intent(Intent.ACTION_CALL);
            if (phoneno != null) {
                dialIntent.setData(Uri.parse("tel:" + phoneno));
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            startActivity(dialIntent);

        }


    @Override
    public void onCancelCalBack(String ticketID, String cartTicketIsassigned) {

    }

    /**
     * Stores the chosen status, then asks the server for the current state of the stored ticket
     * (tag 5040); the next step is chosen when that reply arrives. Example: a re-raise tap sends
     * "no", and a "jobdone" reply then re-raises with rating 0.
     */
    @Override
    public void onCloseTicketconfirmed(String ticketID, String status) {

            statusValue_ = status;

                getTicketStatus(selected_ticketID,statusValue_);

    }

    @Override
    public void onEngineerRatingChanged(String i) {

    }

    /**
     * Closing after a rating sends status "yes" with the picked rating for the stored ticket.
     */
    @Override
    public void onEngineerRated(String ratingValue, String input_comment) {

            closeTicket(userId, selected_ticketID, ratingValue, "yes", "Closing ticket...");

    }

    @Override
    public void onCloseReject(String ticketId, String remarks) {

    }

    /**
     * Every request here reports back with the tag it was sent with: 5039 is the ticket list, 5063
     * the new-connection list, 5040 the status check of one ticket, and 5041 the close or re-raise
     * call. Any other tag is ignored, and so is a reply that comes after the user has left.
     */
    @Override
        public void requestFinished(Object sucessResponse, int reqId, int reqTag) {
            // Dismissal comes before the check for a detached fragment, so it is attempted for
            // every reply.
            Common.dismissDialog(getActivity());
            if (getActivity() == null) {
                return;
            }

            switch (reqTag) {
                case 5039:
                case 5063:

                    if(Common.progressDialog.isShowing())
                    Common.dismissDialog(getActivity());


                    // Both list tags share this branch, so both requests must answer with the same
                    // response model.
                    getTicketsResponseModel getTicketsResponse = (getTicketsResponseModel) sucessResponse;
                    String ticket_message = getTicketsResponse.getStatus().getErr_msg();
                    int error_code = getTicketsResponse.getStatus().getErr_code();
                    //if no error
                    if (error_code == 0) {

                        //Get Tickets List
                        List<getTicketsResponseModel.BodyBean> tickets =
                                getTicketsResponse.getBody();
                        // A null body shows the server message. An empty body shows "No tickets
                        // found" and leaves whatever list or empty view was already on screen. A
                        // non-zero error code shows nothing.
                        if (tickets != null) {

                            if (tickets.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                swipeContainer.setVisibility(View.VISIBLE);
                                // Example: a reply with error code 0 and three tickets hides the
                                // empty view and shows a fresh adapter with three rows, each
                                // copied field by field into a TicketDetailsModel.
                                ticketsList = new ArrayList<>();
                                //Getting all the values from getTicketStatus Response and setting to the ArrayList.
                                for (int indx = 0; indx < tickets.size(); indx++) {
                                    TicketDetailsModel ticketDetailsModel = new TicketDetailsModel();
                                    ticketDetailsModel.setTid(tickets.get(indx).getTid());
                                    ticketDetailsModel.setStatus(tickets.get(indx).getStatus());
                                    ticketDetailsModel.setSubject(tickets.get(indx).getSubject());
                                    ticketDetailsModel.setAssigned(tickets.get(indx).getAssigned());
                                    ticketDetailsModel.setRisedtime(tickets.get(indx).getRisedtime());
                                    ticketDetailsModel.setSolvedtime(tickets.get(indx).getSolvedtime());
                                    ticketDetailsModel.setEmpimg(tickets.get(indx).getEmpimg());
                                    ticketDetailsModel.setEmpname(tickets.get(indx).getEmpname());
                                    ticketDetailsModel.setEmpmobile(tickets.get(indx).getEmpmobile());
                                    ticketDetailsModel.setReqtdsrv(tickets.get(indx).getReqtdsrv());

                                    ticketsList.add(ticketDetailsModel);
                                }

                                // Setting the ArrayList to CustomAdapter
                                final MyBaseAdapter adapter = new MyBaseAdapter(getActivity(), ticketsList);

                                //Setting the adapter to the List
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }else{
                                Toast.makeText(getActivity(),"No tickets found",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), ticket_message, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case 5040 :

                    if(Common.progressDialog.isShowing())
                        Common.dismissDialog(getActivity());


                    GetParticularTicketStatusModel ticketStatusProp = (GetParticularTicketStatusModel) sucessResponse;

                    Common.dismissDialog(getActivity());

                    // The body is the ticket's current state and picks the next step. "pending" or
                    // "transfered" opens the rating dialog. "jobdone" re-raises with rating 0 when
                    // the stored status is "no", and otherwise opens the rating dialog. Any other
                    // value closes directly with rating 5 and status "yes". A null body does
                    // nothing.
                    String assignedTo = ticketStatusProp.getBody();

                    if(assignedTo!=null){
                        selectedTicket_isAssigned = assignedTo;
                        if(selectedTicket_isAssigned.equals("pending")||selectedTicket_isAssigned.equals("transfered")){
                            dialograteEngineer();

                        }else if(selectedTicket_isAssigned.equals("jobdone")){
                            if(statusValue_.equals("no")){
                                String closeticket = "Raising ticket...";
                                closeTicket(userId, selected_ticketID, "0", statusValue_, closeticket);
                            }else{
                                dialograteEngineer();
                            }
                        }
                        else{
                            //Call closeTicket
                            String closeticket = "Closing ticket...";
                            closeTicket(userId, selected_ticketID, "5", "yes", closeticket);
                        }
                    }

                    break;

                case 5041 :

                    if(Common.progressDialog.isShowing())
                        Common.dismissDialog(getActivity());


                    // The result is read from the error message text. A closing error shows a
                    // toast, "Ticket Closed Successfully" reloads the list using the same choice
                    // of request as the first load, and a re-raise success shows a dialog. Any
                    // other text changes nothing on screen.
                    GenResponseModel closeTicketResponse = (GenResponseModel) sucessResponse;
                    Common.dismissDialog(getActivity());
                    if(sucessResponse!=null){
                        String errMsg = closeTicketResponse.getStatus().getErr_msg();
                        if(errMsg.contains("Error while closing the ticket")){
                            Toast.makeText(getActivity(),getStringNamefromXml(R.string.error_closing_ticket),Toast.LENGTH_SHORT).show();
                        }else if(errMsg.equals("Ticket Closed Successfully")){
                            if (isNewConnTicket.contains("new_connection")) {
                                getOnlyNewConnectionTicketStatus(mobileNumber);
                            }  else{
                                //all other types of users including new user
                                GetRAisedTicketsStatus(userId,mobileNumber,"registereduser");}
                        }else if(errMsg.contains("become pending Successfully")){
                            showFailureDialog("Success!","Complaint Reraised Succesfully.");
                        }
                    }

                    break;
            }
        }

        @Override
        public void requestFailed(String sucessResponse, int reqTag) {
            Log.i(TAG, "requestFailed: requestTag="+reqTag);
            Common.dismissDialog(getActivity());
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getStringNamefromXml(R.string.internet_validation), Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Wraps the text in an HTML font tag; for example ("Open", "#FF0000") gives <font
         * color=#FF0000>Open</font>.
         */
        private String getColoredSpanned(String text, String color) {
            String input = "<font color=" + color + ">" + text + "</font>";
            return input;
        }


        /**
         * Reads the URL content as a stream and decodes it into a Drawable. Any exception,
         * including a malformed URL or a failed read, returns null.
         */
        public static Drawable LoadImageFromWebOperations(String url) {
            try {
                InputStream is = (InputStream) new URL(url).getContent();
                Drawable d = Drawable.createFromStream(is, "src name");
                return d;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Opens CustomDialogFragment with the image URI; the engineer photo tap in each row leads
         * here.
         */
        private void showAlertDialog(String imageUri) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            CustomDialogFragment customDialogFragment = CustomDialogFragment.newInstance(imageUri);
            customDialogFragment.show(fm, "fragment_alert");
        }

        /**
         * Downloads and decodes the image on the calling thread, so the call blocks until the
         * stream is read; an IOException returns null.
         */
        public static Bitmap getBitmapFromURL(String src) {
            try {
                URL url = new URL(src);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * Shows a titled message in a non-cancelable dialog, so only its button closes it. That
         * button also pops the back stack, leaving this screen. It is used after a successful
         * re-raise.
         */
        public void showFailureDialog(String title,String message) {

            android.app.Dialog dialog = new android.app.Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_failure);

            TextView titletext= (TextView) dialog.findViewById(R.id.dialog_title_text);
            TextView messagetext= (TextView) dialog.findViewById(R.id.dialog_desc_text);
            TextView no_btn= (TextView) dialog.findViewById(R.id.no_tv);

            titletext.setText(title);
            messagetext.setText(message);

            no_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();



                    getActivity().getSupportFragmentManager()
                             .popBackStack();

                }
            });


            dialog.show();

        }



        /**
         * popBackStack only queues a pop, so the count does not drop while the loop runs, and one
         * pop is queued for each entry present at the start.
         */
        private void clearBackStack() {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            for (int i = 0; i < manager.getBackStackEntryCount(); ++i) {
                manager.popBackStack();
            }
        }

        /**
         * Swaps the fragment in frame_container without a back-stack entry, so Back will not
         * return to the replaced screen.
         */
        public void replaceFragment(Fragment f) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, f);
            fragmentTransaction.commit();
        }

        /**
         * Adds the swap to the back stack under the fragment's toString name and allows the commit
         * even after the activity's state has been saved.
         */
        public void replaceFrgamentStack(Fragment f) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, f);
            fragmentTransaction.addToBackStack(f.toString());
            fragmentTransaction.commitAllowingStateLoss();
        }

        /**
         * Passes the status to the confirmation dialog under "statuskey". Setting the target
         * fragment lets the dialog reach this fragment, which implements its confirm listener.
         */
        private void dialogConfirmCloseTicket(String statusToSend) {
            FragmentManager fm = getActivity().getSupportFragmentManager();

            Bundle bundle = new Bundle();

            bundle.putString("isFromFragment", "closeTicket");
            bundle.putString("statuskey", statusToSend);

            CloseTicketDialogFragment closeTicketDialogFragment = new CloseTicketDialogFragment();
            closeTicketDialogFragment.setArguments(bundle);
            closeTicketDialogFragment.setTargetFragment(TicketsStatusFragment.this, 0);
            closeTicketDialogFragment.show(fm, "fragment_alert");


        }

        /**
         * Asks for every ticket of the user, with the service key; the reply arrives with tag
         * 5039.
         */
        private void GetRAisedTicketsStatus(String userId, String mobileNumber, String userType) {
            Common.showProgressDialog("Please wait...get Tickets", "", getActivity());
            ServerManager sm = new ServerManager(AppInit.getContext(),
                    TicketsStatusFragment.this);

            sm.getRaisedTicketsStatus(userId, mobileNumber, userType, servicekey, 5039);
        }

        /**
         * Asks for the live state of one ticket with the chosen status. The reply, tag 5040,
         * decides between rating, closing and re-raising.
         */
        private void getTicketStatus(String ticketID, String status) {
            Common.showProgressDialog("Please wait...", "Ticket Status", getActivity());
            ServerManager sm = new ServerManager(AppInit.getContext(),
                    TicketsStatusFragment.this);

            sm.getTicketStatus(ticketID, status, servicekey, 5040);
        }

        /**
         * Sends the close or re-raise for one ticket with tag 5041. Callers pass "yes" to close,
         * or the stored "no" to re-raise.
         */
        private void closeTicket(String userId,String ticketID, String rating, String status, String messageToSend) {


            Common.showProgressDialog("Please wait... Closing Ticket", "Close Ticket", getActivity());
            ServerManager sm = new ServerManager(AppInit.getContext(),
                    TicketsStatusFragment.this);

            sm.closeTicket(userId,ticketID, rating, status, servicekey, 5041);

        }

        /**
         * Opens RateEngineerDialog with the user id. This fragment is its target and implements
         * its rating listeners, and onEngineerRated sends the close.
         */
        private void dialograteEngineer() {
            FragmentManager fm = getActivity().getSupportFragmentManager();

            Bundle bundle = new Bundle();

            bundle.putString("userId", userId);

            RateEngineerDialog ratingDialogFragment = new RateEngineerDialog();
            ratingDialogFragment.setArguments(bundle);
            ratingDialogFragment.setTargetFragment(TicketsStatusFragment.this, 0);
            ratingDialogFragment.show(fm, "fragment_alert");
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            getActivity().getMenuInflater().inflate(R.menu.ticket_status_menu,menu);

            super.onCreateOptionsMenu(menu,inflater);

        }


        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            switch (item.getItemId()) {
                // Requests CALL_PHONE through Common.check and then dials the call centre number.
                // makeCall only places the call once the permission is already held.
                case R.id.action_call:
                    Common.check(getActivity(), android.Manifest.permission.CALL_PHONE, REQUEST_CODE_FOR_CALL);
                    makeCall(customerCareNumber);
                    return true;
            }

            return super.onOptionsItemSelected(item);
        }


        /**
         * Binds TicketDetailsModel rows to list_item_ticket_status_enhanced and reuses recycled
         * row views through MyViewHolder.
         */
        public class MyBaseAdapter extends BaseAdapter {

            Context context;
            ArrayList<TicketDetailsModel> myList = new ArrayList<TicketDetailsModel>();
            LayoutInflater inflater;
            private Uri myUri = null;

            public MyBaseAdapter(Context context, ArrayList<TicketDetailsModel> ticketList) {
                this.myList = ticketList;
                this.context = context;
                // The inflater is created only for a non-null context, and getView needs it to
                // inflate new rows.
                if(this.context!=null)
                inflater = LayoutInflater.from(this.context);
            }

            @Override
            public int getCount() {
                return myList.size();
            }

            @Override
            public TicketDetailsModel getItem(int location) {
                return myList.get(location);
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0.
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final MyViewHolder mViewHolder;

                // A new row is inflated and its child views looked up once; a recycled row reuses
                // the holder saved in its tag.
                if (convertView == null) {

                    convertView = inflater.inflate(R.layout.list_item_ticket_status_enhanced, parent, false);

                    mViewHolder = new MyViewHolder(convertView);
                    convertView.setTag(mViewHolder);
                } else {
                    mViewHolder = (MyViewHolder) convertView.getTag();
                }

                //Getting Current list data -

                final TicketDetailsModel currentListData = getItem(position);
                // An empty engineer mobile shows "Not Available". The same empty check later
                // decides whether a tap dials or shows a toast.
                if(currentListData.getEmpmobile().equals("")){
                    mViewHolder.call_engineer_tv.setText("Not Available");
                }
                else{
                    mViewHolder.call_engineer_tv.setText(currentListData.getEmpmobile());
                }


                // Rows without an image URL load a fixed drawable URI through the same loader,
                // without the circle display options.
                if(!currentListData.getEmpimg().isEmpty()){
                    imageLoader.displayImage(currentListData.getEmpimg(), mViewHolder.fieldEngineerPic,displayOptions);
                }
                else{
                    imageLoader.displayImage("drawable://2131623966", mViewHolder.fieldEngineerPic);
                }


                // A "new connection" subject, in any letter case, disables and greys the close
                // button whatever the status.
                if (currentListData.getSubject().equalsIgnoreCase("new connection")) {

                    mViewHolder.closeTicketBtn.setEnabled(false);
                    mViewHolder.closeTicketBtn.setTextColor(Color.parseColor("#DAE9F1"));
                    mViewHolder.closeTicketBtn.setBackground(getResources().getDrawable(R.drawable.disabled_close_ticket_btn));

                }
                else{
                    // A resolved ticket hides the chat icon and disables closing and both call
                    // views. Any other status re-enables them, since a recycled row may carry a
                    // resolved row's settings; "available" also hides the chat icon.
                    if (currentListData.getStatus().equals("resolved")) {
                        mViewHolder.chatImageView.setVisibility(View.GONE);
                        mViewHolder.closeTicketBtn.setEnabled(false);
                        mViewHolder.call_engineer_tv.setEnabled(false);
                        mViewHolder.call_engg_label.setEnabled(false);
                        mViewHolder.closeTicketBtn.setTextColor(Color.parseColor("#DAE9F1"));
                        mViewHolder.closeTicketBtn.setBackground(getResources().getDrawable(R.drawable.disabled_close_ticket_btn));
                    }else {
                        if(currentListData.getStatus().equals("available")){
                            mViewHolder.chatImageView.setVisibility(View.GONE);
                        }
                        mViewHolder.call_engineer_tv.setEnabled(true);
                        mViewHolder.call_engg_label.setEnabled(true);
                        mViewHolder.closeTicketBtn.setEnabled(true);
                        mViewHolder.closeTicketBtn.setTextColor(Color.parseColor("#234F7B"));
                        mViewHolder.closeTicketBtn.setBackground(getResources().getDrawable(R.drawable.oval_button_bg));
                    }
                }

                mViewHolder.chatImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });


                // Listeners are set again on every bind so they capture this row's data rather
                // than the row the view showed before.
                mViewHolder.closeTicketBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selected_ticketID = currentListData.getTid();
                        selectedTicket_isAssigned = currentListData.getAssigned();
                        String ticket_status =  currentListData.getStatus();
                        // The confirmation opens with "yes" whether or not the ticket has an
                        // assignee. The id and assignment stay in fields for the callbacks that
                        // follow.
                        if(!currentListData.getAssigned().equals("")){
                            dialogConfirmCloseTicket("yes");
                        }
                        else{
                            dialogConfirmCloseTicket("yes");
                        }
                    }
                });

                mViewHolder.reraiseTicket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-raise opens the same confirmation with "no", which later reaches the
                        // 5040 branch as the stored status.
                        selected_ticketID = currentListData.getTid();
                        selectedTicket_isAssigned = currentListData.getAssigned();
                        String ticket_status =  currentListData.getStatus();
                        dialogConfirmCloseTicket("no");

                    }
                });




                mViewHolder.fieldEngineerPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only photo URLs containing "jpeg" open the enlarged image dialog; other
                        // taps do nothing.
                        if (currentListData.getEmpimg().contains("jpeg")) {
                            myUri = Uri.parse(currentListData.getEmpimg());
                            showAlertDialog(currentListData.getEmpimg());
                        }
                    }
                });



                mViewHolder.call_engineer_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The permission is requested first, and makeCall dials only if it is
                        // already granted by then. An empty number shows the not-taken toast
                        // instead.
                        Common.check(getActivity(), android.Manifest.permission.CALL_PHONE, REQUEST_CODE_FOR_CALL);

                        if(!currentListData.getEmpmobile().equals("")){
                            String mobileno = currentListData.getEmpmobile();
                            makeCall(mobileno);
                        }
                        else{
                            Toast.makeText(getActivity(), getStringNamefromXml(R.string.ticket_is_not_taken), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                mViewHolder.call_engg_label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Behaves like the engineer number view above: request the permission,
                        // then dial or show the not-taken toast.
                        String mobileno_ = currentListData.getEmpmobile();
                        Common.check(getActivity(), android.Manifest.permission.CALL_PHONE, REQUEST_CODE_FOR_CALL);

                        if(!currentListData.getEmpmobile().equals("")){
                            String mobileno__ = currentListData.getEmpmobile();
                            makeCall(mobileno__);
                        }
                        else{
                            Toast.makeText(getActivity(), getStringNamefromXml(R.string.ticket_is_not_taken), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                String status = "";


                mViewHolder.ticketDesc.setText(currentListData.getSubject());
                mViewHolder.ticketId.setText(currentListData.getTid());


                // Re-raise is hidden first so a recycled row never keeps it; only "jobdone" shows
                // it. Status matching is case-sensitive, so "PENDING" maps to the pending text,
                // while an unmatched value such as "pending" is shown as it came.
                mViewHolder.reraiseTicket.setVisibility(View.GONE);
                if (currentListData.getStatus().equals("resolved")) {

                    mViewHolder.ticket_status.setText(getStringNamefromXml(R.string.resolved));
                    mViewHolder.reraiseTicket.setVisibility(View.GONE);
                } else if (currentListData.getStatus().equals("PENDING")) {
                    mViewHolder.ticket_status.setText(getStringNamefromXml(R.string.pending));
                }else if (currentListData.getStatus().equals("jobdone")) {
                    mViewHolder.ticket_status.setText("jobdone");
                    mViewHolder.reraiseTicket.setVisibility(View.VISIBLE);

                }
                else if(currentListData.getStatus().equals("available")){
                    mViewHolder.ticket_status.setText(getStringNamefromXml(R.string.available));

                }
                else {
                    status = currentListData.getStatus();
                    mViewHolder.ticket_status.setText(status);
                }

                // An empty engineer name shows "Not available".
                if(currentListData.getEmpname().isEmpty()){
                    mViewHolder.ticket_taken_by.setText("Not available");
                }
                else{
                    mViewHolder.ticket_taken_by.setText(currentListData.getEmpname());
                }


                mViewHolder.ticketRaiseTime_tv.setText(currentListData.getRisedtime());
                mViewHolder.timeTaken_tv.setText(currentListData.getSolvedtime());


                // The requested-services row appears only for a non-null, non-empty value.
                // Otherwise it is hidden again, which matters for recycled rows.
                if(currentListData.getReqtdsrv()!=null && currentListData.getReqtdsrv().length()>0){
                    mViewHolder.selectedServices_ll.setVisibility(View.VISIBLE);
                    mViewHolder.services_selected_value_tv.setText(currentListData.getReqtdsrv());
                }
                else{
                    mViewHolder.selectedServices_ll.setVisibility(View.GONE);

                }
                return convertView;
            }

            ////  MyViewHolder is an inner class to MyBaseAdapter
            private class MyViewHolder {
                TextView engineer_phone;
                ImageView fieldEngineerPic;
                TextView ticket_status, ticket_taken_by, tkt_raised_time, tkt_time_taken, ticketDesc;
                TextView call_engineer_tv;
                ImageView chatImageView;
                TextView ticketId;
                private final TextView services_selected_value_tv;
                private final LinearLayout selectedServices_ll;
                private final TextView closeTicketBtn;
                private final TextView ticketRaiseTime_tv;
                TextView reraiseTicket;
                private final TextView call_engg_label;
                private final TextView timeTaken_tv;


                /**
                 * Looks up each child view of one row once; getView then sets them directly on
                 * every bind.
                 */
                public MyViewHolder(View convertView) {
                    ticketDesc = (TextView) convertView.findViewById(R.id.tkt_style_value);
                    ticket_status = (TextView) convertView.findViewById(R.id.tkt_status_value);
                    ticket_taken_by = (TextView) convertView.findViewById(R.id.assigned_to_value);
                    ticketRaiseTime_tv = (TextView) convertView.findViewById(R.id.tkt_raised_time_value);
                    timeTaken_tv = (TextView) convertView.findViewById(R.id.tkt_time_taken_value);


                    closeTicketBtn = (TextView)convertView.findViewById(R.id.tkt_close_btn);
                    reraiseTicket = (TextView)convertView.findViewById(R.id.reraise_ticket);

                    call_engineer_tv = (TextView)convertView.findViewById(R.id.call_engineer);
                    fieldEngineerPic = (ImageView)convertView.findViewById(R.id.imageView);
                    chatImageView = (ImageView)convertView.findViewById(R.id.imageView4);
                    ticketId = (TextView)convertView.findViewById(R.id.tkt_id_value);
                    call_engg_label = (TextView)convertView.findViewById(R.id.phone_label);


                    services_selected_value_tv = (TextView)convertView.findViewById(R.id.services_selected_value);
                    selectedServices_ll = (LinearLayout)convertView.findViewById(R.id.selected_services_ll);
                }

            }
        }

    /**
     * Resolves a string resource through the host activity, so it needs the fragment attached.
     * requestFinished returns early and requestFailed checks for an activity before reaching it.
     */
    public String getStringNamefromXml(int id){
        String value =getActivity().getResources().getString(id);
        return value;
    }

}
