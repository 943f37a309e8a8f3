/*
 * Lets a user pick a point on a map, see nearby operators and file a new-connection request for
 * chosen services. On view creation the fragment asks the server for the user's pending-request
 * status and for the list of available services. Every camera move sends the map centre to the
 * server, and the operator list that comes back is drawn as markers. The request button chains
 * service selection, reverse geocoding of the map centre, an address confirmation dialog and the
 * final submission. ServerManager replies arrive in requestFinished or requestFailed, told apart
 * by the integer tag passed with each call, and they fill fields such as requestStatus,
 * servicesOrPlansList and the marker maps that later steps read.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.Constants;
import com.fenvatix.bbnladmin.fofiservices.Utils.DelegateLatLng;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.NearByOprDetails;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.OperatorsIn500mModel;
import com.fenvatix.bbnladmin.fofiservices.Utils.PlaceHolder;
import com.fenvatix.bbnladmin.fofiservices.Utils.ResourceUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.AvailableServiceDetails;
import com.fenvatix.bbnladmin.fofiservices.model.AvailableServicesModel;
import com.fenvatix.bbnladmin.fofiservices.model.AvailableServicesResposeBody;
import com.fenvatix.bbnladmin.fofiservices.model.GenResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.SelectableItem;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * ServerManager calls back into requestFinished and requestFailed, and the service selection
 * dialog calls back into onPlanSelectionComplete_frag. The integer tags 5047, 5049, 5060 and 5061
 * link each server call in this class to its branch in those callbacks.
 */
public class NewConnectionFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener, DelegateLatLng,
        ServerManager.ServerResponseHandler, RadioGroup.OnCheckedChangeListener, ServiceOrPlanSelectionFragmentForFragment.OnPlanSelectionCompleteListener_frag{
    // map stuffs
    private GoogleMap googleMap;
    private Location curr_location;
    private MarkerOptions markerOptions;
    /**
     * Both collections are rebuilt on every operator response. The hash map is keyed by operator
     * id, which is also each marker's title, so a marker click can find that operator's details.
     */
    private ArrayList<NearByOprDetails> mMarkersArray;
    private HashMap<String, NearByOprDetails> mMarkersHashMap;
    private LocationManager locationManager;
    /**
     * Used as the request code when onActivityCreated asks for fine location, so its result
     * reaches onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_FOR_ACCESS_COARSE_LOCATION = 3;
    /**
     * Camera target from the last camera change. These are the coordinates sent with the
     * new-connection request.
     */
    private double curr_latitude, curr_longitude;
    /**
     * 0.0 means no device position is known yet. While either value is 0.0, the first location fix
     * moves the camera and stores itself here.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Written by ReverseGeocodingTask on its background thread and then passed to
     * requestNewConnection.
     */
    private String zipCode;

    private ProgressDialog progressDialog;
    private static final int REQUEST_LOCATION = 2345;
    /**
     * Request code for the location settings screen. onActivityResult ignores the code and re-runs
     * map setup for any result.
     */
    private static final int REQUEST_CODE = 123;
    View rootView;
    private CameraPosition cp;
    /**
     * Address line from the last reverse geocoding; an empty string makes onPostExecute show "No
     * address found" instead of the confirmation dialog.
     */
    private String selectedAddress;
    private String selectedPlanName;
    private ImageButton custom_curr_loc_btn;
    private String selectedPlanType = "";
    /**
     * Stored as the text "true" or "false". loadFragment compares it with "true" to choose the
     * container to replace.
     */
    private String isRegisteredUser = "true";
    private static final String TAG = "Newconnection";
    private ArrayList<AvailableServiceDetails> servicesOrPlansList;
    ArrayList<String> serviceIdList;
    private Button selectServicesBtn;
    /**
     * Comma-joined ids of the chosen services. An empty string means nothing is chosen, which
     * makes callAddressDialog open the selection dialog instead of geocoding.
     */
    private String selectedServices = "";
    /**
     * Server message from the status check (tag 5049). It stays null until that reply arrives, and
     * it gates both buttons by exact string comparison.
     */
    private String requestStatus;
    private Button btn_new_conn;
    private AutoCompleteTextView search_addr_ac_tv ;
    private TextView viewPlans_tv ;
    private Toolbar toolbar;
    private String mobileNumber;
    /**
     * True when selection was opened through the new-connection button, so finishing the selection
     * continues straight to the address step. The select-services button sets it false.
     */
    private boolean isServiceSelectionFromNewConnectionButton;
    /**
     * List type from the services reply, passed to the selection dialog under
     * "is_multi_selection_enabled".
     */
    private String isMultiSelection;

    @Override
    public void onMapReady(GoogleMap gMap)
    {
        // The map only gets the location setup when the GPS provider is on. Otherwise a dialog
        // sends the user to settings, and onActivityResult retries setUpMap after a delay.
        googleMap = gMap;
        LocationManager manager = (LocationManager) getActivity().getSystemService( Context.LOCATION_SERVICE );
        if ( manager.isProviderEnabled( LocationManager.GPS_PROVIDER ))
        {
            setUpMap();
        }
        else
        {
            showGPSDisabledAlertToUser();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_CODE_FOR_ACCESS_COARSE_LOCATION:
            case REQUEST_LOCATION:
                // REQUEST_LOCATION results are handled here, as is the
                // REQUEST_CODE_FOR_ACCESS_COARSE_LOCATION request made in onActivityCreated.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // If the map is not ready yet, nothing happens here, because onMapReady runs
                    // setUpMap itself once the map arrives.
                    if (googleMap != null)
                        setUpMap();
                }
                else
                {
                    Toast.makeText(getActivity(), "Need your location!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Once the view is gone, any fragment found under the map container id in the hosting
        // fragment manager is removed.
        NewConnectionFragment newConnectionFragment = (NewConnectionFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        if (newConnectionFragment != null)
        {
            getFragmentManager().beginTransaction().remove(newConnectionFragment).commit();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The answer comes back through onRequestPermissionsResult under code 3.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_FOR_ACCESS_COARSE_LOCATION);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        if (rootView != null)
        {
            // A view kept from an earlier creation is detached from its old parent before a new
            // one is inflated into the rootView field.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
            {
                parent.removeView(rootView);
            }
        }
        try
        {
            rootView = inflater.inflate(R.layout.fragment_new_connection, container,false);
            btn_new_conn = (Button) rootView.findViewById(R.id.btn_new_conn);
            selectServicesBtn = (Button) rootView.findViewById(R.id.select_services_btn);
            getActivity().setTitle("New Connection");
            // Defaults to "false" when the preference was never stored, so loadFragment then uses
            // the new_connection_container.
            isRegisteredUser = GenericSharedPrefsUtil.getPreference(getActivity(),"isRegistered","false");
            serviceIdList = new ArrayList<>();
            // Arguments can preset the plan and services, for example when the fragment is
            // reopened with earlier choices. serviceIdList takes whatever list is stored under
            // "selected_service_ids".
            if(getArguments()!=null)
            {
                selectedPlanName = getArguments().getString("selectedPlanName");
                selectedPlanType = getArguments().getString("planType");
                selectedServices = getArguments().getString("selected_services","");
                serviceIdList = getArguments().getStringArrayList("selected_service_ids");
            }
            setHasOptionsMenu(true);
            mobileNumber = GenericSharedPrefsUtil.getPreference(getActivity(), "app_user_mobile", "");
            // Starts two server calls whose replies land in requestFinished: the status check
            // (5049), which sets requestStatus, and the service list (5060), which fills
            // servicesOrPlansList.
            if (Common.isConnectedToInternet(getActivity()))
            {
                getConnReqCount(mobileNumber);
                getServicesAvailable();         // To get services available for customer.
            }
            else
            {
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
            btn_new_conn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Marks that service selection, if it is needed, was started from this button,
                    // so onPlanSelectionComplete_frag continues into callAddressDialog.
                    isServiceSelectionFromNewConnectionButton = true;
                    callAddressDialog();
                }
            });
            selectServicesBtn.setOnClickListener(this);
            //Map Sart from here
            try
            {
                // The map lives in a child fragment. getMapAsync later calls onMapReady on this
                // fragment, and any exception here is only printed, leaving the map without setup.
                SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                supportMapFragment.getMapAsync(this);
            }
            catch (Exception FERW)
            {
                FERW.printStackTrace();
            }
            new PlaceHolder(getActivity(),R.layout.ist_item_autocomplete_).notifyDataSetChanged();
        }
        catch (InflateException e)
        {

        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        Log.i(TAG, "onCreateOptionsMenu: ");
        getActivity().getMenuInflater().inflate(R.menu.new_connection_ticket_status, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Fragment fragment;
        Log.i(TAG, "onOptionsItemSelected: called");
        // Only the ticket-status item opens a fragment, with an argument that limits it to
        // new-connection tickets. The method returns true for every item.
        if(item.getItemId() == R.id.action_ticket_status)
        {
            Log.i(TAG, "onOptionsItemSelected: called");
            fragment = new TicketsStatusFragment();
            Bundle bundle = new Bundle();
            bundle.putString("onlyNewConnTicketStatus", "new_connection");
            fragment.setArguments(bundle);
            loadFragment(fragment);
        }
        return true;
    }
    public void loadFragment(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Registered users are hosted in frame_container and others in new_connection_container.
        // The transaction is added to the back stack under "cableHome" so Back returns here.
        if (isRegisteredUser.equals("true")) {
            ft.replace(R.id.frame_container, fragment);
        }
        else
        {
            ft.replace(R.id.new_connection_container, fragment);
        }
        ft.addToBackStack("cableHome");
        ft.commit();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Log.i(TAG, "onCreate -called");
    }
    private void setUpMap()
    {
        // Either fine or coarse permission is enough for the my-location layer. If neither is
        // granted, a toast is shown and the next check returns.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            googleMap.setMyLocationEnabled(true);
            // Shifts the map's controls and my-location button down by 100 pixels of top padding.
            googleMap.setPadding(0,100,0,0);
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            String provider = locationManager.getBestProvider(criteria, true);
        }
        else
        {
            Toast.makeText(getActivity(), "error_permission_map", Toast.LENGTH_LONG).show();
        }
        // Returns only when both permissions are denied; locationManager is set above whenever
        // either is granted.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        googleMap.setOnMyLocationChangeListener(myLocationChangeListener());
        // The passive provider's cached fix can be null. In that case latitude and longitude keep
        // their old values, which are 0.0 and 0.0 on first use.
        Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (location != null)
        {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        // The camera starts on that point at zoom 14. With no cached fix, that point is (0.0, 0.0)
        // until the my-location listener supplies a real position.
        LatLng coordinate = new LatLng(latitude, longitude);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 14));
        // When the fragment has arguments, the camera is set again to the same latitude and
        // longitude at zoom 14.
        if (getArguments() != null)
        {
            String current_lat = GenericSharedPrefsUtil.getPreference(getActivity(),"latitude","");
            String current_lng = GenericSharedPrefsUtil.getPreference(getActivity(),"longitude","");
            String lat_ = String.valueOf(latitude);
            String lon_ = String.valueOf(longitude);
            double lat = Double.parseDouble(lat_);
            double lon = Double.parseDouble(lon_);
            LatLng center = new LatLng(lat,lon);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 14));
        }
        // Every camera movement clears all markers, records the new centre in curr_latitude and
        // curr_longitude, and asks the server for operators there. The reply (5047) redraws
        // markers through drawMarker.
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener()
        {
            @Override
            public void onCameraChange(CameraPosition cameraPosition)
            {
                googleMap.clear();
                LatLng dragPosition = googleMap.getCameraPosition().target;
                curr_latitude = dragPosition.latitude;
                curr_longitude = dragPosition.longitude;
                if (isConnectedToInternet())
                {
                    submitFeedback_And_Rating(Double.toString(curr_latitude), Double.toString(curr_longitude));
                }
                else
                {
                    Toast.makeText(getActivity(), "Please check your internet connection!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        LatLng currCenter = googleMap.getCameraPosition().target;

    }

    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener()
    {
        return new GoogleMap.OnMyLocationChangeListener()
        {
            @Override
            public void onMyLocationChange(Location location)
            {
                LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                double lon = location.getLongitude();
                double lat = location.getLatitude();
                // Once both coordinates are non-zero, later fixes are ignored and the camera stays
                // where it is. For example, after setUpMap stores a cached fix such as (12.5,
                // 77.5), every later call returns here.
                if (latitude != 0.0 && longitude != 0.0)
                {
                    return;
                }
                latitude = lat;
                longitude = lon;
                LatLng locationupdate = new LatLng(lat, lon);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationupdate, 14));
            }
        };
    }
    private void showGPSDisabledAlertToUser()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // The dialog cannot be cancelled and has only the settings button, so the user leaves it
        // only by going to settings.
        alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Goto Settings To Enable GPS",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(callGPSSettingIntent, REQUEST_CODE);
                            }
                        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
    private void submitFeedback_And_Rating(String latitude, String longitude)
    {
        // Sends the given coordinates with tag 5047. requestFinished reads the reply as an
        // OperatorsIn500mModel and draws one marker per located operator.
        new ServerManager(AppInit.getContext(), this).submitFeedback_And_Rating(latitude, longitude, 5047);
    }

    private void drawMarker(LatLng latLng, NearByOprDetails opDetails)
    {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        // The operator id is used as the title so the click listener can look the operator up in
        // mMarkersHashMap.
        markerOptions.title(opDetails.getOpt_id());
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ResourceUtil.getBitmap(getActivity(), R.mipmap.operator_loc_pin)));
        googleMap.addMarker(markerOptions);
        mMarkersHashMap.put(opDetails.getOpt_id(), opDetails);
        // Each drawn marker installs the listener again. The handler is the same every time, so
        // the last one set serves all markers.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
        {
            boolean doNotMoveCameraToCenterMarker = true;
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers whose title contains "curr_loc" open nothing. Returning true in both
                // branches consumes the click, so the map neither centres on the marker nor opens
                // its default info window.
                if (!marker.getTitle().contains("curr_loc")) {
                    if (mMarkersHashMap != null)
                    {
                        NearByOprDetails optr = mMarkersHashMap.get(marker.getTitle());

                        if (optr != null)
                            showOperatorInfoDialog("OPERATOR_INFO", optr);
                    }
                    return doNotMoveCameraToCenterMarker;
                } else {
                    return doNotMoveCameraToCenterMarker;
                }
            }
        });
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (!marker.getTitle().equals("Your Location")) {
                    Toast.makeText(getActivity(), "Marker clicked", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
    private void showOperatorInfoDialog(String dialogTag, NearByOprDetails optr) {
        AlertDialog.Builder mBuilder = null;

        // Fills name, phone and address from the operator record. The dialog has no buttons of its
        // own.
        mBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_operator_details_enhanced, null);
        mBuilder.setView(mView);
        final TextView name = (TextView) mView.findViewById(R.id.optr_details_name);
        final TextView address = (TextView) mView.findViewById(R.id.address);
        final TextView mobile = (TextView) mView.findViewById(R.id.optr_details_phone);

        name.setText(optr.getOpr_name());
        mobile.setText(optr.getCnum());
        address.setText(optr.getOptrAddr());
        final AlertDialog dialog = mBuilder.create();
        dialog.show();
    }

    private void showAddressConfirmationDialog(String addressString) {
        AlertDialog.Builder mBuilder = null;
        mBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_address, null);
        mBuilder.setView(mView);
        final EditText address = (EditText) mView.findViewById(R.id.address_et);
        final TextView ok = (TextView) mView.findViewById(R.id.address_ok_btn);
        final TextView cancle = (TextView) mView.findViewById(R.id.address_cancel_btn);

        // The geocoded address is shown in an editable field.
        address.setText(addressString);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile details are read from preferences each time OK is pressed, not captured
                // when the dialog opens.
                String firstName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_user_fname", "");
                String lastName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_user_lname", "");
                String mobileNumber = GenericSharedPrefsUtil.getPreference(getActivity(), "app_user_mobile", "");
                String mailId = GenericSharedPrefsUtil.getPreference(getActivity(), Constants.PREFS_APP_USER_EMIAL, "");
                Log.i(TAG, "Some params are missing" + firstName + ";;;;" + mobileNumber + "------" + mailId);
                // Each submission from this dialog resets the plan type to empty and the plan name
                // to the text "null".
                selectedPlanType = "";
                selectedPlanName = "null";
                // Continues when at least one of first name, mobile or email is set. If all three
                // are empty, the click does nothing and the dialog stays open.
                if (!firstName.equals("") || !mobileNumber.equals("") || !mailId.equals("")) {
                    if (Common.isConnectedToInternet(getActivity())) {
                        if (!selectedServices.equals("") && selectedServices != null) {
                            dialog.dismiss();
                            // The dialog closes only when services are chosen and a network is
                            // available. requestNewConnection receives all these values but
                            // forwards only mobileNumber, selectedServices and the two
                            // coordinates.
                            requestNewConnection(firstName, lastName, mobileNumber, Double.toString(curr_latitude), Double.toString(curr_longitude), selectedAddress, selectedPlanType, selectedPlanName, zipCode, mailId);
                        } else {
                            Toast.makeText(getActivity(), "Please tell us your required service/plan", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.select_services_btn:
                // status not received from the server yet
                if (requestStatus == null)
                {
                    break;
                }
                // Only this exact server message allows selection. Because the flag is false here,
                // finishing the selection just records the services without moving on to the
                // address step.
                if (requestStatus.equals("no pending ticket for new connection"))
                {
                    selectServicesBtn.setEnabled(true);
                    isServiceSelectionFromNewConnectionButton = false;
                    showDialogToSelectServices();
                }
                else
                {
                    selectServicesBtn.setEnabled(false);
                    selectServicesBtn.setBackgroundResource(R.drawable.disabled_button);
                }
                break;
            default:
                break;
        }
    }
    private void getServicesAvailable()
    {
        new ServerManager(AppInit.getContext(), this).GET_AVAILABLE_SERVICES(5060);
    }
    private void showDialogToSelectServices()
    {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        // servicesOrPlansList is whatever the services reply (5060) last stored, and it is still
        // null if that reply has not arrived. The current serviceIdList and this fragment, as
        // listener, are handed to the dialog, whose result returns through
        // onPlanSelectionComplete_frag.
        bundle.putString("is_multi_selection_enabled",isMultiSelection);
        bundle.putParcelableArrayList("services_or_plans_list",servicesOrPlansList);
        ServiceOrPlanSelectionFragmentForFragment serviceOrPlanSelectionFragment = ServiceOrPlanSelectionFragmentForFragment.newInstance("Some Title",NewConnectionFragment.this,serviceIdList);
        serviceOrPlanSelectionFragment.setArguments(bundle);
        serviceOrPlanSelectionFragment.setTargetFragment(NewConnectionFragment.this, 0);
        serviceOrPlanSelectionFragment.show(fm, "fragment_edit_name");
    }
    public boolean isConnectedToInternet() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The device counts as online if the active network is connected or connecting, or if the
        // Wi-Fi or mobile network reports connected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        isConnected = isConnected || (wifiNetwork != null && wifiNetwork.isConnected());
        isConnected = isConnected || (mobileNetwork != null && mobileNetwork.isConnected());
        return isConnected;
    }
    private void requestNewConnection(String firstName, String lastName, String mobileNumber, String lat, String lon, String address, String planType, String planName,String zipCode, String mailId)
    {
        // This progress dialog is closed by the first line of requestFinished or requestFailed
        // when the reply for tag 5061 arrives.
        Common.showProgressDialog("", "Requesting for new connection...", getActivity());
        String latitude = lat;
        String longitude = lon;
        new ServerManager(AppInit.getContext(), this).REQUEST_NEW_CONNECTION(mobileNumber, selectedServices, latitude, longitude,5061);
    }
    @Override
    public void requestFinished(Object result, int requestCode,int d)
    {
        // Every reply closes the shared progress dialog first, whatever its tag.
        Common.dismissDialog(getActivity());
        // Tags match the calls made in this class: 5047 is operators near the map centre, 5061 is
        // the new-connection submission, 5049 is the pending-request status, and 5060 is the
        // available services.
        if (d == 5047)
        {
            if (Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());
            OperatorsIn500mModel operatorsIn500mModel = (OperatorsIn500mModel) result;
            // New collections are created for each operator reply, so the marker lookup only knows
            // operators from the latest camera position.
            mMarkersArray = new ArrayList<>();
            mMarkersHashMap = new HashMap<>();
            if (operatorsIn500mModel != null)
            {
                if (operatorsIn500mModel.getResult() != null)
                {
                    if (operatorsIn500mModel.getResult().size() > 0)
                    {
                        for (int i = 0; i < operatorsIn500mModel.getResult().size(); i++)
                        {
                            String lat = operatorsIn500mModel.getResult().get(i).getLatitude();
                            String lon = operatorsIn500mModel.getResult().get(i).getLongitude();
                            String name = operatorsIn500mModel.getResult().get(i).getOpr_name();
                            String optr_id = operatorsIn500mModel.getResult().get(i).getOpt_id();
                            String phone_no = operatorsIn500mModel.getResult().get(i).getCnum();
                            String optrAddr = operatorsIn500mModel.getResult().get(i).getOptrAddr();
                            NearByOprDetails d1 = new NearByOprDetails();
                            d1.setLatitude(lat);
                            d1.setLongitude(lon);
                            d1.setOpr_name(name);
                            d1.setOpt_id(optr_id);
                            d1.setCnum(phone_no);
                            d1.setOptrAddr(optrAddr);
                            mMarkersArray.add(d1);
                            // Every operator is stored in mMarkersArray, but only those with both
                            // coordinates non-empty get a marker. For example, lat "12.9" with lon
                            // "" is stored but not drawn.
                            if (!lat.isEmpty() && !lat.equals("") && !lon.isEmpty() && !lon.equals(""))
                            {
                                double lat_ = Double.parseDouble(lat);
                                double lon_ = Double.parseDouble(lon);
                                LatLng latLng = new LatLng(lat_, lon_);
                                drawMarker(latLng, d1);
                            }
                        }
                    }
                }
            }
        }
        else if (d == 5061)
        {
            if (Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());
            GenResponseModel model = (GenResponseModel) result;
            String resRequestNewConn = model.getStatus().getErr_msg();
            // Error code 0 means success. The chosen services are then cleared and the status is
            // fetched again (5049), so requestStatus and the button are refreshed from the server.
            if (Integer.valueOf(model.getStatus().getErr_code()) == 0)
            {
                selectedServices = "";
                getConnReqCount(mobileNumber);
                // Both outcomes show the server's message in the same dialog title.
                Common.showFailureDialog("New connection", resRequestNewConn, getActivity());
            }
            else
            {
                Common.showFailureDialog("New connection", resRequestNewConn, getActivity());
            }
        }
        else if (d == 5049)
        {
            if (Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());
            GenResponseModel genResponseModel = (GenResponseModel) result;
            String statusMessege = genResponseModel.getStatus().getErr_msg();
            // Both error codes take the same path. The server message becomes requestStatus, and
            // only the exact "no pending ticket" text leaves the button enabled.
            if (Integer.valueOf(genResponseModel.getStatus().getErr_code()) == 1)
            {
                requestStatus = genResponseModel.getStatus().getErr_msg();
                if (requestStatus.equals("no pending ticket for new connection"))
                {
                    selectServicesBtn.setEnabled(true);
                }
                else
                {
                    selectServicesBtn.setEnabled(false);
                    selectServicesBtn.setBackgroundResource(R.drawable.disabled_button);
                }
            }
            else
            {
                requestStatus = genResponseModel.getStatus().getErr_msg();
                if (requestStatus.equals("no pending ticket for new connection"))
                {
                    selectServicesBtn.setEnabled(true);
                }
                else
                {
                    selectServicesBtn.setEnabled(false);

                    selectServicesBtn.setBackgroundResource(R.drawable.disabled_button);
                }
            }
        }
        else if (d == 5060)
        {
            if (Common.progressDialog.isShowing())
                Common.dismissDialog(getActivity());
            AvailableServicesModel responseFromAPIs = (AvailableServicesModel)result;
            int err_code = responseFromAPIs.getStatus().getErr_code();
            String err_msg = responseFromAPIs.getStatus().getErr_msg();
            // Only error code 0 rebuilds the list. Any other code leaves servicesOrPlansList as it
            // was, which is null if no list was loaded before.
            if(err_code ==0)
            {
                AvailableServicesResposeBody availableServicesResposeBody = responseFromAPIs.getBody();
                isMultiSelection = availableServicesResposeBody.getList_type();
                servicesOrPlansList = new ArrayList<>();
                for(int i=0;i<availableServicesResposeBody.getList().size();i++)
                {
                    String id = availableServicesResposeBody.getList().get(i).getId();
                    String title = availableServicesResposeBody.getList().get(i).getTitle();
                    String description = availableServicesResposeBody.getList().get(i).getDescription();
                    String keyword = availableServicesResposeBody.getList().get(i).getKeyword();
                    AvailableServiceDetails d1 = new AvailableServiceDetails();
                    d1.setId(id);
                    d1.setTitle(title);
                    d1.setDescription(description);
                    d1.setKeyword(keyword);
                    servicesOrPlansList.add(d1);
                }
            }
        }
    }

    @Override
    public void requestFailed(String message, int d)
    {
        // The progress dialog is dismissed for every failure. Only tag 5048 also shows a toast and
        // resets the plan fields.
        Common.dismissDialog(getActivity());
        if (d == 5047)
        {
            Common.dismissDialog(getActivity());
        }
        else if (d == 5048)
        {
            Common.dismissDialog(getActivity());
            Toast.makeText(getActivity(), "Internal Error", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "FAILURE-requestNewConnection" + message.toString() + " error get url ");
            selectedPlanType = "";
            selectedPlanName = "";
        }
        else if (d == 5049)
        {
            Common.dismissDialog(getActivity());
        }
        else if (d == 5060)
        {
            Common.dismissDialog(getActivity());
        }
    }
    @Override
    public void onPlanSelectionComplete_frag(List<SelectableItem> selectedServiceList_)
    {
        if (selectedServiceList_ != null)
        {
            // Both lists are rebuilt from the dialog's result. For example, items with ids "3" and
            // "7" make selectedServices "3,7".
            ArrayList<String> serviceList = new ArrayList<String>();
            serviceIdList = new ArrayList<String>();
            for (int i = 0; i < selectedServiceList_.size(); i++)
            {
                serviceList.add(selectedServiceList_.get(i).getTitle());
                serviceIdList.add(selectedServiceList_.get(i).getId());
            }
            String serviceIDs = TextUtils.join(",", serviceIdList);
            String serviceNames = TextUtils.join(",", serviceList);
            selectedServices = serviceIDs;
            // An empty selection sets selectedServices to "" and goes no further. A non-empty one
            // resumes the address step only when selection started from the new-connection button.
            if (serviceIdList.size()>0)
            {
                Log.i(TAG, "onPlanSelectionComplete_frag: "+isServiceSelectionFromNewConnectionButton);
                if (isServiceSelectionFromNewConnectionButton)
                {
                    callAddressDialog();
                }
            }
        }
        else
        {
            Toast.makeText(getActivity(), "You have not selected any service/plan", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void delegateLatLng(String lat, String lon, String zoom, String description)
    {
        // Parses the latitude and longitude strings; the zoom and description arguments are not
        // used. An invisible marker is placed after clearing the map, then the camera jumps to the
        // point and animates to zoom 15.
        LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
        markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.visible(false);
        googleMap.clear();
        googleMap.addMarker(markerOptions);
        CameraUpdate center = CameraUpdateFactory.newLatLng(latLng);
        CameraUpdate zoom_ = CameraUpdateFactory.zoomTo(15);
        googleMap.moveCamera(center);
        googleMap.animateCamera(zoom_);
    }

    @Override
    public void delegateLatLngFailed() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Runs for any request and result code. setUpMap is retried 1000 ms later on the main
        // thread, without checking whether GPS is now enabled.
        Handler myHandler = new Handler();
        myHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                setUpMap();
            }
        }, 1000); //delay in unit ms(1000 = 1 sec).
    }
    private void getConnReqCount(String mobileNumber)
    {
        Log.i(TAG, "getConnReqCount: called");
        // The progress dialog opened here is closed when the reply for tag 5049 reaches
        // requestFinished or requestFailed.
        Common.showProgressDialog("Please wait...", "", getActivity());
        new ServerManager(AppInit.getContext(), this).getConnReqCount(mobileNumber, 5049);
    }

    // AsyncTask that resolves the address line for a LatLng using the given context
    private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String> {
        /**
         * Context for the second Geocoder, which only extracts the postal code. The first lookup
         * uses the activity instead.
         */
        Context mContext;
        public ReverseGeocodingTask(Context context) {
            super();
            mContext = context;
        }
        // Finding address using reverse geocoding
        @Override
        protected String doInBackground(LatLng... params) {
            // Runs off the main thread. Only locationAddress is returned; result is built up but
            // not returned.
            String result = "";
            String locationAddress = "";
            Geocoder geocoder = new Geocoder(mContext);
            double latitude = params[0].latitude;
            double longitude = params[0].longitude;
            List<Address> addresses = null;
            try {
                Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
                // At most one result is asked for, and its first address line becomes the return
                // value. An empty list or any exception leaves the return value as "".
                List<Address> addresses_ = gcd.getFromLocation(latitude, longitude, 1);
                if (addresses_.isEmpty() || addresses_.size() <= 0) {
                    locationAddress = "";
                } else {
                    if (addresses_.size() > 0) {
                        for (int i = 0; i < addresses_.size(); i++) {

                        }

                        if (addresses_.get(0).getAddressLine(0) != null) {
                            locationAddress = addresses_.get(0).getAddressLine(0);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            if (addresses != null && addresses.size() > 0) {
                String zipCode_ = "";
                Address address = addresses.get(0);
                // Fetching the address lines using for loop
                for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                    zipCode_ = address.getAddressLine(2);
                    if (zipCode_ != null) {
                        String[] parts = zipCode_.split(" ");
                        zipCode = parts[parts.length - 1];
                        System.out.println(zipCode);
                        result += address.getAddressLine(i);
                    }
                }
            }
            return locationAddress;
        }

        @Override
        protected void onPostExecute(String addressString) {
            // Back on the main thread, a non-empty address opens the confirmation dialog. From
            // there the request uses the camera coordinates and the chosen services.
            selectedAddress = addressString;
            if (!selectedAddress.equals("")) {
                showAddressConfirmationDialog(addressString);
            } else {
                Toast.makeText(getActivity(), "No address found", Toast.LENGTH_SHORT).show();
            }
        }
    }
    void callAddressDialog () {
        // Does nothing until the status reply has set requestStatus.
        if(requestStatus!=null)
        {
            if (requestStatus.equals("no pending ticket for new connection"))
            {
                if(selectedServices!=null && !selectedServices.equals(""))
                {
                    // The map centre is reverse geocoded in the background, and onPostExecute then
                    // opens the confirmation dialog. The submitted coordinates come separately
                    // from curr_latitude and curr_longitude, which were set at the last camera
                    // change.
                    LatLng center = googleMap.getCameraPosition().target;
                    double tappedLat = center.latitude;
                    double tappedLon = center.longitude;
                    new ReverseGeocodingTask(
                            getActivity()).execute(center);
                }
                else
                {
                    // With no services chosen yet, selection opens first. If the button started
                    // this path, completing the selection calls this method again.
                    showDialogToSelectServices();
                }
            }
            else if(requestStatus.equals("Request already made")){
                Common.showFailureDialog("New connection", requestStatus, getActivity());
            }
            else if(requestStatus.equals("limit exceeded")){
                Common.showFailureDialog("New connection", requestStatus, getActivity());

            }
            else if(requestStatus.equals("please enter required fields")){
                Toast.makeText(getActivity(), "Internal Error", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
