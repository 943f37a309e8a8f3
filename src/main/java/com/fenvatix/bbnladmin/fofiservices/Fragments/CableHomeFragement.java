/*
 * Drives the cable service home screen. It resets the stored channel and package selections, then
 * sends server requests for ads, general info, package categories and linked cable accounts.
 * Subscribed channels are requested only when the user taps pay. Every reply comes back through
 * requestFinished, which routes it by the integer request type it was sent with, filling the
 * slider, the terms text, stored category lists and the account spinner. Picking an account in the
 * spinner replaces userId and serviceUserName, which later clicks pass on. Each click opens a new
 * screen through loadFragment. The category fields stay empty until the 5007 reply has arrived.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.AdsModel;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelDetails;
import com.fenvatix.bbnladmin.fofiservices.model.GenInfoAboutServiceModel;
import com.fenvatix.bbnladmin.fofiservices.model.IdTitleDetails;
import com.fenvatix.bbnladmin.fofiservices.model.LinkedCableIdsDetails;
import com.fenvatix.bbnladmin.fofiservices.model.LinkedCableIdsModel;
import com.fenvatix.bbnladmin.fofiservices.model.PackageCategoryModel;
import com.fenvatix.bbnladmin.fofiservices.model.PackageDetails;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.SubscribedChannelsRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.SubscribedChannelsModel;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

/**
 * One instance is the click listener, the server response handler and the spinner listener, so all
 * three callbacks read and write the same fields.
 */
public class CableHomeFragement extends Fragment
		implements View.OnClickListener, ServerManager.ServerResponseHandler, AdapterView.OnItemSelectedListener {
	private String TAG = "CableHomeFragement";
	private TextView suggestedPackages_tv, createOwnPkg_tv, makePayment_tv, cableTermsInfo_tv;
	private ImageView serviceImg, providerImg;
	private SliderLayout sliderLayout;
	/**
	 * Holds every category copied from the last non-empty 5007 reply and is passed to
	 * PackageSelectionFragment; it is null until that reply arrives.
	 */
	private ArrayList<IdTitleDetails> PackageCategoryDetailsList;
	/**
	 * Holds only the categories whose mandatory flag is "yes"; it is rebuilt on each 5007 reply.
	 */
	private ArrayList<IdTitleDetails> mandatoryPackageDetailsList;
	/**
	 * Holds the size of the last non-empty category reply and stays 0 before one arrives.
	 */
	private int packageCategories_count;
	private FragmentToActivity mCallback;
	private String app_userName, serviceUserName, serviceId, isSubscribed, serviceIcon;
	private String userId;
	private TextView custName;
	private int selectedPosition;
	private ArrayList<ChannelDetails> previouslySelected_channelDetails;
	private ArrayList<PackageDetails> previouslySelected_packageDetails;
	private ArrayList<String> emptyList;
	private ArrayList<ChannelDetails> emptyList_channelDetails;
	private ArrayList<PackageDetails> emptyList_packageDetails;
	private ArrayList<String> genInfoList;
	private ArrayList<LinkedCableIdsDetails> listOfLinkedCasNumbers;
	private Spinner casSpinner;
	private ArrayList<String> casList;
	/**
	 * Spinner positions index straight into this list, so it and casList must keep the same order.
	 */
	private ArrayList<LinkedCableIdsDetails> linkedCasIdsList;
	/**
	 * Index of the linked account whose name matches the stored service username. It is never
	 * reset, so it starts at 0 and keeps its old value when no name matches.
	 */
	private int spinnerPos;
	public interface FragmentToActivity {
		void communicate(String plan_name, String planAmount, String userName);
	}

	/**
	 * Arguments must hold "isSubscribed", "userid", "serviceid" and the other keys read below. A
	 * null "isSubscribed" fails at the equals check.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View myFragmentView = inflater.inflate(R.layout.fragment_cable_home, container, false);
		serviceImg = myFragmentView.findViewById(R.id.serviceImg);
		custName = myFragmentView.findViewById(R.id.cust_name);
		casSpinner = myFragmentView.findViewById(R.id.cas_spinner);
		suggestedPackages_tv = myFragmentView.findViewById(R.id.cable_suggested_package);
		createOwnPkg_tv = myFragmentView.findViewById(R.id.cable_create_own_pkg);
		makePayment_tv = myFragmentView.findViewById(R.id.cable_make_payment);
		cableTermsInfo_tv = myFragmentView.findViewById(R.id.cable_terms_info);
		emptyList = new ArrayList<>();
		emptyList_channelDetails = new ArrayList<>();
		emptyList_packageDetails = new ArrayList<>();

		// Empties the stored selection lists so choices from an earlier visit do not reach later
		// screens; a successful 5018 reply fills them again.
		GenericSharedPrefsUtil.saveArrayListOfString(new ArrayList<String>(), "channel_list", getActivity());
		GenericSharedPrefsUtil.saveArrayListOfString(new ArrayList<String>(), "package_list", getActivity());
		GenericSharedPrefsUtil.saveArrayListOfString(new ArrayList<String>(), "lco_chid_list", getActivity());
		GenericSharedPrefsUtil.saveArrayListOfString(new ArrayList<String>(), "pkgcode_list", getActivity());
		GenericSharedPrefsUtil.saveArrayListOfChannelDetails(  emptyList_channelDetails,"channel_details_list", getActivity());
		GenericSharedPrefsUtil.saveArrayListOfPackgeDetails(  emptyList_packageDetails,"package_details_list", getActivity());
		GenericSharedPrefsUtil.saveArrayListOfString(  emptyList,"channel_list", getActivity());
		GenericSharedPrefsUtil.saveArrayListOfString(  emptyList,"package_list", getActivity());

		// Looks the logo up in the hosting activity, not in this fragment's view, so the activity
		// layout must contain R.id.logo.
		ImageView logo = getActivity().findViewById(R.id.logo);
		logo.setVisibility(View.GONE);
		sliderLayout = myFragmentView.findViewById(R.id.imageSlider);
		sliderLayout.setIndicatorAnimation(IndicatorAnimations.SWAP);
		sliderLayout.setSliderTransformAnimation(SliderAnimations.FADETRANSFORMATION);
		sliderLayout.setScrollTimeInSec(1);
		// These two requests need no user data, so they are sent before the arguments are read.
		getAds();
		getGenInfoAboutCable();

		suggestedPackages_tv.setOnClickListener(this);
		createOwnPkg_tv.setOnClickListener(this);
		makePayment_tv.setOnClickListener(this);
		app_userName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");

		isSubscribed = getArguments().getString("isSubscribed");
		userId = getArguments().getString("userid");
		listOfLinkedCasNumbers = getArguments().getParcelableArrayList("linkedCasIdsList");
		serviceId = getArguments().getString("serviceid");
		selectedPosition = getArguments().getInt("position");
		serviceUserName = GenericSharedPrefsUtil.getPreference(getActivity(), "service_username", "");
		serviceIcon = GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon", "");
		// The icon URL is the API base URL with the stored relative icon path appended.
		Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl() + serviceIcon).into(serviceImg);

		// Both requests use app_userName, userId and serviceId, so they must come after those
		// fields are read above.
		getPackageCategories(app_userName, userId);
		getLinkedCableAcc();
		custName.setText(serviceUserName);

		// This only sets the first state of the payment button; onItemSelected sets it again from
		// the chosen linked account.
		if (isSubscribed.equals("yes")) {

			makePayment_tv.setVisibility(View.VISIBLE);
		} else {

			makePayment_tv.setVisibility(View.GONE);
		}
		return myFragmentView;
	}

	/**
	 * Its reply comes back to requestFinished with type 5004.
	 */
	private void getLinkedCableAcc() {

		ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
		serverManager.getLinkedCableIds(serviceId, app_userName, 5004);

	}

	/**
	 * Adds one slide for each ad path, using ApiClient.BASE_URL plus the path at index i. For
	 * example, three paths give three slides in the same order.
	 */
	private void setSliderViews(ArrayList<String> adsArray) {

		for (int i = 0; i < adsArray.size(); i++) {
			SliderView sliderView = new DefaultSliderView(getActivity());
			ArrayList<String> adsList = new ArrayList<>();

			adsList.add("https://images.pexels.com/photos/547114/pexels-photo-547114.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260");
			adsList.add("https://images.pexels.com/photos/218983/pexels-photo-218983.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260");
			adsList.add("https://images.pexels.com/photos/747964/pexels-photo-747964.jpeg?auto=compress&cs=tinysrgb&h=750&w=1260");
			adsList.add("https://images.pexels.com/photos/929778/pexels-photo-929778.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260");

			for (int j = 0; j < adsArray.size(); j++) {
				sliderView.setImageUrl(ApiClient.BASE_URL + adsArray.get(i));
			}

			sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
			sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
				@Override
				public void onSliderClick(SliderView sliderView) {


				}
			});
			// Slides are added without clearing the ones already there, so each 5019 reply appends
			// to the slider.
			sliderLayout.addSliderView(sliderView);


		}


	}

	/**
	 * The view id picks the action. The payment id has no break because it is the last case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.cable_suggested_package:
				callPackageSelectionFragment();
				break;
			case R.id.cable_create_own_pkg:
				// When the stored mandatory list is present and not empty, this opens the same
				// screen as suggested packages. Only a null or empty list leads to
				// CreateOwnPackageFragment. onCreateView does not clear this key, so until the
				// 5007 reply arrives a value stored earlier decides.
				ArrayList<IdTitleDetails> mandatoryCategoriesList = GenericSharedPrefsUtil.getArrayListOfPackageCategories("mandatory_category", getActivity());
				if (mandatoryCategoriesList != null && mandatoryCategoriesList.size() > 0) {

					callPackageSelectionFragment();
				} else {
					CreateOwnPackageFragment createOwnPackageFragment = new CreateOwnPackageFragment();
					Bundle bundle = new Bundle();
					bundle.putString("userId", userId);
					bundle.putString("serviceUserName", serviceUserName);
					bundle.putString("app_userName", app_userName);
					bundle.putString("serviceid", serviceId);
					bundle.putString("fromfrag", "cablehomefrag");
					bundle.putString("service_icon", serviceIcon);
					createOwnPackageFragment.setArguments(bundle);
					loadFragment(createOwnPackageFragment);
				}
				break;
			case R.id.cable_make_payment:
				// Builds the request from the current userId, which a spinner selection may have
				// changed; navigation waits for the 5018 reply.
				SubscribedChannelsRequestModel subscribedChannelsRequestModel = new SubscribedChannelsRequestModel();
				subscribedChannelsRequestModel.setUserid(userId);
				subscribedChannelsRequestModel.setUsername(app_userName);
				subscribedChannelsRequestModel.setServid(serviceId);
				getSubscribedChannelsDetails(subscribedChannelsRequestModel);
		}

	}

	/**
	 * Replaces the frame_container content and pushes the change under the name "cableHome", so
	 * Back returns to this screen.
	 */
	public void loadFragment(Fragment frag) {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.frame_container, frag);
		transaction.addToBackStack("cableHome");
		transaction.commit();

	}

	/**
	 * Its reply comes back with type 5007.
	 */
	private void getPackageCategories(String app_userName, String userId) {

		ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
		serverManager.getPackageCategories(app_userName, userId, 5007);


	}

	/**
	 * Its reply comes back with type 5011.
	 */
	private void getGenInfoAboutCable() {

		ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
		serverManager.getGenInfoAboutServices(5011);

	}

	/**
	 * The dialog is dismissed first for every reply, and then the reply is routed by reqType. An
	 * unmatched type does nothing more. In each branch, errCode 0 means success. The 5011, 5018
	 * and 5004 branches show the server message when errCode is 1, while the 5007 and 5019
	 * branches ignore any error code.
	 */
	@Override
	public void requestFinished(Object dataRet, int rCode, int reqType) {

		Common.dismissDialog(getActivity());


		if (reqType == 5007) { //for getting package categories

			// isShowing is called on Common.progressDialog directly, so that dialog must already
			// exist when a reply arrives.
			if (Common.progressDialog.isShowing())
				Common.dismissDialog(getActivity());

			PackageCategoryModel packageCategoryModel = (PackageCategoryModel) dataRet;

			String msg = packageCategoryModel.getStatus().getErr_msg();
			int errCode = packageCategoryModel.getStatus().getErr_code();


			if (errCode == 0) {

				ArrayList<IdTitleDetails> categoryDetailsList = packageCategoryModel.getBody();
				if (categoryDetailsList != null && categoryDetailsList.size() > 0) {

					packageCategories_count = categoryDetailsList.size();
					// Both lists are created fresh on each reply, so categories from an earlier
					// reply are replaced, not merged.
					PackageCategoryDetailsList = new ArrayList<IdTitleDetails>();
					mandatoryPackageDetailsList = new ArrayList<IdTitleDetails>();
					for (int i = 0; i < categoryDetailsList.size(); i++) {

						// Copies id, title, selection type and the mandatory flag into a new
						// object. The base pack is copied only for mandatory categories, and a
						// null mandatory flag would fail at the equals check.
						IdTitleDetails categoryDetails = new IdTitleDetails();
						categoryDetails.setId(categoryDetailsList.get(i).getId());
						categoryDetails.setTitle(categoryDetailsList.get(i).getTitle());
						categoryDetails.setSelectiontype(categoryDetailsList.get(i).getSelectiontype());
						categoryDetails.setMandatory(categoryDetailsList.get(i).getMandatory());
						// Every mandatory category is saved under "mandatory_category". The "Create
						// own package" click branch reads this key to choose between the two target
						// fragments.
						if (categoryDetailsList.get(i).getMandatory().equals("yes")) {

							categoryDetails.setBasepack(categoryDetailsList.get(i).getBasepack());
							mandatoryPackageDetailsList.add(categoryDetails);
							// The stored list is rewritten on each pass, so after the loop it
							// holds the whole mandatory subset. For example, categories A (yes)
							// and B (no) leave [A] stored, and no "yes" at all leaves an empty
							// list.
							GenericSharedPrefsUtil.saveArrayListOfPackageCategories(mandatoryPackageDetailsList, "mandatory_category", getActivity());
						} else {

							GenericSharedPrefsUtil.saveArrayListOfPackageCategories(mandatoryPackageDetailsList, "mandatory_category", getActivity());
						}

						PackageCategoryDetailsList.add(categoryDetails);
					}
					// The full list, mandatory categories included, is stored for later screens.
					GenericSharedPrefsUtil.saveArrayListOfPackageCategories(PackageCategoryDetailsList, "package_categories_list", getActivity());
				}

			}

		} else if (reqType == 5011) { //for getting general information about cable service.

			if (Common.progressDialog.isShowing())
				Common.dismissDialog(getActivity());

			GenInfoAboutServiceModel genInfoAboutServiceModel = (GenInfoAboutServiceModel) dataRet;

			String msg = genInfoAboutServiceModel.getStatus().getErr_msg();
			int errCode = genInfoAboutServiceModel.getStatus().getErr_code();

			if (errCode == 0) { // success

				// sn numbers the lines starting at 1. For example, a body of "X" and "Y" builds
				// "\n1.  X\n2.  Y", so the text begins with a newline.
				int sn = 0;
				String gen = "";
				if (genInfoAboutServiceModel.getBody() != null && genInfoAboutServiceModel.getBody().size() > 0) {

					genInfoList = new ArrayList<>();
					for (int i = 0; i < genInfoAboutServiceModel.getBody().size(); i++) {

						genInfoList.add(genInfoAboutServiceModel.getBody().get(i));
						String genData = genInfoAboutServiceModel.getBody().get(i);
						sn = sn + 1;

						gen = gen + "\n" + sn + ".  " + genData;

					}
					cableTermsInfo_tv.setText(gen);
				}

			} else if (errCode == 1) { //errors from server side

				showToast(msg);

			}

		} else if (reqType == 5018) { //getting subscribed channel details

			if (Common.progressDialog.isShowing())
				Common.dismissDialog(getActivity());

			SubscribedChannelsModel subscribedChannelsModel = (SubscribedChannelsModel) dataRet;


			int errCode = subscribedChannelsModel.getStatus().getErr_code();
			String errMsg = subscribedChannelsModel.getStatus().getErr_msg();
			if (errCode == 0) { //success

				if (subscribedChannelsModel.getBody() != null) {

					// The four lists are read from one reply. The two loops below need channelid
					// and packageid to be non-null.
					ArrayList<String> channelid = subscribedChannelsModel.getBody().getChannelid();
					ArrayList<String> packageid = subscribedChannelsModel.getBody().getPackageid();
					ArrayList<String> lcochid = subscribedChannelsModel.getBody().getLcochid();
					ArrayList<String> pkgcode = subscribedChannelsModel.getBody().getPkgcode();
					subscribedChannelsModel.getBody().getTotal_amount();
					previouslySelected_channelDetails = new ArrayList<>();

					// Each channel id is wrapped in a ChannelDetails that has only its chid set;
					// the same is done for package ids below.
					for (int i = 0; i < channelid.size(); i++) {

						ChannelDetails channelDetails = new ChannelDetails();
						channelDetails.setChid(channelid.get(i));
						previouslySelected_channelDetails.add(channelDetails);
					}

					previouslySelected_packageDetails = new ArrayList<>();
					for (int i = 0; i < packageid.size(); i++) {

						PackageDetails packageDetails = new PackageDetails();
						packageDetails.setPkgid(packageid.get(i));
						previouslySelected_packageDetails.add(packageDetails);
					}


					// The detail lists are saved only when they are not empty, so an empty reply
					// leaves the empty lists stored in onCreateView. The string lists below are
					// always saved.
					if (previouslySelected_packageDetails.size() > 0) {
						GenericSharedPrefsUtil.saveArrayListOfPackgeDetails(previouslySelected_packageDetails, "package_details_list", getActivity());
					}
					if (previouslySelected_channelDetails.size() > 0) {

						GenericSharedPrefsUtil.saveArrayListOfChannelDetails(previouslySelected_channelDetails, "channel_details_list", getActivity());
					}
					GenericSharedPrefsUtil.saveArrayListOfString(channelid, "channel_list", getActivity());
					GenericSharedPrefsUtil.saveArrayListOfString(packageid, "package_list", getActivity());
					GenericSharedPrefsUtil.saveArrayListOfString(lcochid, "lco_chid_list", getActivity());
					GenericSharedPrefsUtil.saveArrayListOfString(pkgcode, "pkgcode_list", getActivity());
					// The screen opens only on success with a body, after all the selection lists
					// above are stored.
					PaymentInfoFragment paymentInfoFragment = new PaymentInfoFragment();
					Bundle bundle = new Bundle();
					bundle.putString("userid", userId);
					bundle.putString("serviceid", serviceId);
					bundle.putString("username", app_userName);
					bundle.putString("serviceUserName", serviceUserName);
					bundle.putString("action_from", "direct");
					bundle.putString("service_icon", serviceIcon);
					paymentInfoFragment.setArguments(bundle);
					loadFragment(paymentInfoFragment);


				}

			} else if (errCode == 1) {

				// Only errCode 1 shows a message; any other non-zero code does nothing.
				Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
			}



		} else if (reqType == 5019) { //getting Ads for cable services

			if (Common.progressDialog.isShowing())
				Common.dismissDialog(getActivity());

			AdsModel adsModel = (AdsModel) dataRet;
			int errCode = adsModel.getStatus().getErr_code();
			String err_msg = adsModel.getStatus().getErr_msg();

			if (errCode == 0) {

				if (adsModel.getBody() != null && adsModel.getBody().size() > 0) {

					// Copies the body into a new list before building the slides.
					ArrayList<String> adsList = new ArrayList<>();
					for (int i = 0; i < adsModel.getBody().size(); i++) {

						adsList.add(adsModel.getBody().get(i));
					}
					setSliderViews(adsList);
				}
			}
		} else if (reqType == 5004) { //Linked Cable Ids

			if (Common.progressDialog.isShowing())
				Common.dismissDialog(getActivity());

			LinkedCableIdsModel linkedCableIdsModel = (LinkedCableIdsModel) dataRet;

			String msg = linkedCableIdsModel.getStatus().getErr_msg();
			int errCode = linkedCableIdsModel.getStatus().getErr_code();

			if (errCode == 0) { // success

				if (linkedCableIdsModel.getBody() != null) {

					ArrayList<LinkedCableIdsDetails> subscribedCasDetails = linkedCableIdsModel.getBody();
					if (subscribedCasDetails.size() >= 0) {

						// Each linked account is copied field by field into a new object; the new
						// list replaces any earlier one.
						linkedCasIdsList = new ArrayList<>();
						for (int i = 0; i < subscribedCasDetails.size(); i++) {

							LinkedCableIdsDetails linkedCableIdsDetails = new LinkedCableIdsDetails();

							linkedCableIdsDetails.setName(subscribedCasDetails.get(i).getName());
							linkedCableIdsDetails.setMobileno(subscribedCasDetails.get(i).getMobileno());
							linkedCableIdsDetails.setEmailid(subscribedCasDetails.get(i).getEmailid());
							linkedCableIdsDetails.setAddress(subscribedCasDetails.get(i).getAddress());
							linkedCableIdsDetails.setLoginid(subscribedCasDetails.get(i).getLoginid());
							linkedCableIdsDetails.setUserid(subscribedCasDetails.get(i).getUserid());
							linkedCableIdsDetails.setServid(subscribedCasDetails.get(i).getServid());
							linkedCableIdsDetails.setLogo(subscribedCasDetails.get(i).getLogo());
							linkedCableIdsDetails.setCastregid(subscribedCasDetails.get(i).getCastregid());
							linkedCableIdsDetails.setCompname(subscribedCasDetails.get(i).getCompname());
							linkedCableIdsDetails.setIssubscribed(subscribedCasDetails.get(i).getIssubscribed());

							linkedCasIdsList.add(linkedCableIdsDetails);

						}
						// The spinner shows user ids, in the same order as linkedCasIdsList.
						casList = new ArrayList<>();
						if (linkedCasIdsList != null) {

							serviceUserName = GenericSharedPrefsUtil.getPreference(getActivity(), "service_username", "");
							for (int s = 0; s < linkedCasIdsList.size(); s++) {

								String cid = linkedCasIdsList.get(s).getUserid();
								casList.add(cid);
								// The last matching name wins. For example, names A, B, A with "A"
								// stored set spinnerPos to 2. Each name must be non-null.
								if (linkedCasIdsList.get(s).getName().equals(serviceUserName)) {

									spinnerPos = s;
								}
							}
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, casList);

						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						casSpinner.setAdapter(adapter);
						// The listener is attached only after the adapter and the first selection
						// are set.
						casSpinner.setSelection(spinnerPos);
						casSpinner.setOnItemSelectedListener(CableHomeFragement.this);
					}
				}

			} else if (errCode == 1) { //errors from server side

				showToast(msg);

			}

		}

	}

	/**
	 * A failed request only dismisses the dialog and logs the error, leaving every field and view
	 * as it was.
	 */
	@Override
	public void requestFailed(String error, int reqType) {

		Common.dismissDialog(getActivity());

		Log.i(TAG, "requestFailed: --" + error);

	}

	private void showToast(String msg) {

		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Does nothing beyond the superclass call.
	 */
	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * The position indexes linkedCasIdsList, so the chosen account's name and user id become the
	 * ones used by later clicks and requests.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		serviceUserName = linkedCasIdsList.get(position).getName();
		userId = linkedCasIdsList.get(position).getUserid();
		// setting cable/internet/broadband username to be used in all forms through out the app.

		GenericSharedPrefsUtil.storePreference(getActivity(), "service_username", serviceUserName);
		custName.setText(serviceUserName);
		selectedPosition = position;
		// The payment button follows the chosen account's subscription flag. A null flag fails at
		// the equals check.
		if (linkedCasIdsList.get(position).getIssubscribed().equals("yes")) {

			makePayment_tv.setVisibility(View.VISIBLE);
		} else {

			makePayment_tv.setVisibility(View.GONE);
		}


	}

	/**
	 * Leaves the current account and button state unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Shows a progress dialog that requestFinished or requestFailed dismisses; the reply comes
	 * back with type 5018.
	 */
	private void getSubscribedChannelsDetails(SubscribedChannelsRequestModel model) {

		Common.showProgressDialog("Please wait getting subscribed Channels...", "", getActivity());

		ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
		serverManager.getSubscribedChannels(model, 5018);


	}

	/**
	 * Its reply comes back with type 5019.
	 */
	private void getAds() {

		ServerManager serverManager = new ServerManager(AppInit.getContext(), this);
		serverManager.getAds(5019);

	}

	/**
	 * Calls mCallback directly, so the field must be set first.
	 */
	private void sendData(String plan_name, String amount, String casNumber) {
		mCallback.communicate(plan_name, amount, casNumber);
	}

	/**
	 * Passes the category list and count from the last 5007 reply, or null and 0 before it, along
	 * with the current account's user id and name.
	 */
	private void callPackageSelectionFragment() {

		PackageSelectionFragment packageSelectionFragment = new PackageSelectionFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("PackageCategoryDetailsList", PackageCategoryDetailsList);
		bundle.putInt("packageCategories_count", packageCategories_count);
		bundle.putString("userid", userId);
		bundle.putString("serviceUserName", serviceUserName);
		bundle.putString("serviceid", serviceId);
		bundle.putString("fromfrag", "cableHomeFrag");
		bundle.putString("service_icon", serviceIcon);
		packageSelectionFragment.setArguments(bundle);
		loadFragment(packageSelectionFragment);
	}

}
