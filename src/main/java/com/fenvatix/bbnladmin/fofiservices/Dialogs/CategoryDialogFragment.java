/*
 * Filter screen that fetches channel filter options from the server and shows them in two ways:
 * genres, languages and broadcasters in an expandable checklist, and stream, price and sort
 * choices in radio groups. onCreateView reads the caller's arguments, wires the listeners and
 * starts the request. requestFinished then fills category_array and the id/title option lists that
 * the listeners read. Taps only record ids in the selection fields. The done button packs those
 * ids into the arguments of a CreateOwnPackageFragment, which replaces this fragment in
 * frame_container.
 */
package com.fenvatix.bbnladmin.fofiservices.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenvatix.bbnladmin.fofiservices.Adapters.FilterOptionsExpandableRecyclerView;
import com.fenvatix.bbnladmin.fofiservices.Fragments.CreateOwnPackageFragment;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.Category;
import com.fenvatix.bbnladmin.fofiservices.model.FilterOptionsModel;
import com.fenvatix.bbnladmin.fofiservices.model.IdTitleDetails;
import com.fenvatix.bbnladmin.fofiservices.model.IdTitleStringModel;
import com.fenvatix.bbnladmin.fofiservices.model.SubCategory;

import java.util.ArrayList;

/**
 * Serves as its own server callback, done-button click listener and sort-group listener. The
 * stream and price groups get anonymous listeners instead.
 */
public class CategoryDialogFragment extends Fragment implements ServerManager.ServerResponseHandler, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "CategoryDialogFrag";
    /**
     * Created only after a successful response. The child click listener calls
     * notifyDataSetChanged on it after each toggle.
     */
    FilterOptionsExpandableRecyclerView adapter;
    private RadioGroup radioGroup, stream_radioGroup, channelType_radioGroup;
    private TextView doneFilter_tv;
    /**
     * The order of these names fixes the group positions: genres 0, languages 1, broadcasters 2.
     * onChildClick relies on that mapping.
     */
    private String[] cat;
    /**
     * Holds one Category per name in cat, appended by requestFinished. Nothing in this class
     * clears it.
     */
    ArrayList<Category> category_array = new ArrayList<>();
    private String app_userName,serviceUserName;
    private String userId;
    ExpandableListView expandableListview;
    /**
     * Each list stays null unless its section of the response is present and non-empty. When it
     * is, the list is rebuilt from scratch.
     */
    private ArrayList<IdTitleStringModel> StreamList, priceList, sortByNameList, sortByNumberList, sortByPriceList;
    /**
     * Each holds the id of the single chosen option. They start null and are handed on as they
     * are, null included, when done is tapped.
     */
    private String selectedPriceOption, selectedStreamOption, sortFilterOption;
    /**
     * Ids toggled on and off by taps in the expandable list, stored as strings.
     */
    private ArrayList<String> selectedLangList, selectedBroadcastedList, selectedGenreList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Read from the arguments and only passed on unchanged to the next fragment.
     */
    private String serviceKey, serviceId;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_custom_dialog, container, false);
        expandableListview = view.findViewById(R.id.expandableListView);
        doneFilter_tv = view.findViewById(R.id.filter_done_tv);
        radioGroup = view.findViewById(R.id.radio_gp);
        // Clearing happens before any listener is attached, so no checked-change callback fires
        // for this initial state.
        radioGroup.clearCheck();
        stream_radioGroup = view.findViewById(R.id.sort_by_stream_radio_gp);
        stream_radioGroup.clearCheck();
        channelType_radioGroup = view.findViewById(R.id.sort_by_price_radio_gp);
        channelType_radioGroup.clearCheck();
        // Without arguments these fields stay null, and the filter request below goes out with a
        // null user name and user id.
        if (getArguments() != null) {
            userId = getArguments().getString("userid");
            serviceUserName=getArguments().getString("serviceUserName");
            app_userName = getArguments().getString("app_userName");
            serviceKey=getArguments().getString("servicekey");
            serviceId = getArguments().getString("serviceid");
        }
        // Each name becomes one group. Renaming or reordering an entry breaks the name checks in
        // requestFinished and the position checks in onChildClick.
        cat = new String[]{"genres", "languages", "broadcasters"};
        // The lists are created fresh on every onCreateView, so selections made in an earlier view
        // are not carried over.
        selectedBroadcastedList = new ArrayList<>();
        selectedLangList = new ArrayList<>();
        selectedGenreList = new ArrayList<>();
        radioGroup.setOnCheckedChangeListener(this);
        stream_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button, looked up inside this group to read its
                // label.
                RadioButton radioButton = radioGroup.findViewById(i);
                Log.i(TAG, "onCheckedChanged:Hey!!!");
                Log.i(TAG, "onCheckedChanged:stream- " + radioButton.getText());
                Log.i(TAG, "onCheckedChanged:StreamList= " + String.valueOf(StreamList));
                // StreamList is only built when the response has stream entries, so a check before
                // that, or with an empty stream list, selects nothing.
                if (StreamList == null) {
                    return;
                }
                // A title matches when it contains the button's label, and the loop does not stop
                // at the first match, so the last match wins. For example, with titles "HD" then
                // "HD Plus" and a button labelled "HD", selectedStreamOption ends as the id of "HD
                // Plus".
                for (IdTitleStringModel d : StreamList) {
                    Log.i(TAG, "onCheckedChanged: " + d.getTitle());
                    if (d.getTitle() != null && (d.getTitle().contains(radioButton.getText()))) {
                        Log.i(TAG, "onCheckedChanged:***Stream*** ");
                        selectedStreamOption = d.getId();
                    }


                }
            }
        });
        channelType_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                              @Override
                                                              public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                                                  Log.i(TAG, "onCheckedChanged: name");
                                                                  RadioButton radioButton = radioGroup.findViewById(i);
                                                                  // priceList stays null until a successful response
                                                                  // with price entries, so checking a price button
                                                                  // before that selects nothing.
                                                                  if (priceList == null) {
                                                                      return;
                                                                  }
                                                                  // Uses the same containment match as the stream
                                                                  // group, so the id of the last price title
                                                                  // containing the label is kept.
                                                                  for (IdTitleStringModel d : priceList) {
                                                                      Log.i(TAG, "onCheckedChanged: " + d.getId());
                                                                      Log.i(TAG, "onCheckedChanged: " + d.getTitle());
                                                                      Log.i(TAG, "onCheckedChanged: " + radioButton.getText());
                                                                      if (d.getTitle() != null && (d.getTitle().contains(radioButton.getText()))) {
                                                                          Log.i(TAG, "onCheckedChanged:***price*** " + d.getId());
                                                                          selectedPriceOption = d.getId();
                                                                      }
                                                                  }
                                                              }
                                                          }

        );


        // The request starts only after every listener is wired. Its result arrives later in
        // requestFinished or requestFailed.
        doneFilter_tv.setOnClickListener(this);
        getFilteroptions(app_userName, userId, "android");
        // The view must be focusable and focused to receive key events, or the back-key listener
        // below never runs.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Consume the back key so it does not leave this screen
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                }
                return false;
            }
        });
        return view;
    }


    /**
     * admin_username receives app_userName from the caller. The platform string is passed straight
     * through to ServerManager.
     */
    private void getFilteroptions(String admin_username, String userId, String platform) {
        Log.i(TAG, "getFilteroptions: $$$$$$$$$$$$$$$$$$");
        // This progress dialog is dismissed only in the 5014 branches of requestFinished and
        // requestFailed.
        Common.showProgressDialog("Please wait...", "", getActivity());
        // Passing this as the handler routes the reply to requestFinished or requestFailed. The
        // value 5014 is the one those methods switch on.
        new ServerManager(AppInit.getContext(), this).getFilterOption(admin_username, userId, platform, 5014);
    }

    @Override
    public void requestFinished(Object serverResponse, int request_id, int responseCode) {

        // Only 5014 is handled. Any other value passes through with no effect.
        switch (responseCode) {
            case 5014:
                Common.dismissDialog(getActivity());
                FilterOptionsModel filterOptionsModel = (FilterOptionsModel) serverResponse;
                // Assumes the response has a status object. An err_code of 0 means success; any
                // other code builds nothing and leaves the list empty.
                String err_msg = filterOptionsModel.getStatus().getErr_msg();
                int err_code = filterOptionsModel.getStatus().getErr_code();
                Log.i(TAG, "requestFinished: " + err_code);

                if (err_code == 0) {
                    // A Category is added for every name even when its section is null or empty,
                    // so the three groups always sit at positions 0, 1 and 2. For example, with no
                    // languages in the body, group 1 still exists with no children.
                    for (int i = 0; i < cat.length; i++) {
                        Category category = new Category();
                        category.category_name = cat[i];
                        if (cat[i].equals("genres")) {
                            if (filterOptionsModel.getBody().getGeneres() != null) {
                                Log.i(TAG, "requestFinished: 123");
                                if (filterOptionsModel.getBody().getGeneres().size() > 0) {
                                    for (int j = 0; j < filterOptionsModel.getBody().getGeneres().size(); j++) {
                                        Log.i(TAG, "requestFinished: " + filterOptionsModel.getBody().getGeneres().get(j).getTitle());
                                        IdTitleDetails genreList = new IdTitleDetails();
                                        genreList.setTitle(filterOptionsModel.getBody().getGeneres().get(j).getTitle());
                                        genreList.setId(filterOptionsModel.getBody().getGeneres().get(j).getId());
                                        SubCategory subCategory = new SubCategory();
                                        subCategory.subcategory_name = filterOptionsModel.getBody().getGeneres().get(j).getTitle();
                                        // The id is converted with String.valueOf so the selection
                                        // lists hold strings. An id of 7 becomes "7", and later
                                        // contains and remove calls compare by string equality.
                                        subCategory.subCategory_id = String.valueOf(filterOptionsModel.getBody().getGeneres().get(j).getId());
                                        subCategory.selected = false;
                                        category.subcategory_array.add(subCategory);
                                    }
                                }
                            }
                        } else if (cat[i].equals("languages")) {
                            if (filterOptionsModel.getBody().getLanguages() != null) {
                                if (filterOptionsModel.getBody().getLanguages().size() > 0) {
                                    for (int j = 0; j < filterOptionsModel.getBody().getLanguages().size(); j++) {
                                        IdTitleDetails languageList = new IdTitleDetails();
                                        languageList.setTitle(filterOptionsModel.getBody().getLanguages().get(j).getTitle());
                                        languageList.setId(filterOptionsModel.getBody().getLanguages().get(j).getId());
                                        SubCategory subCategory = new SubCategory();
                                        subCategory.subcategory_name = filterOptionsModel.getBody().getLanguages().get(j).getTitle();
                                        subCategory.subCategory_id = String.valueOf(filterOptionsModel.getBody().getLanguages().get(j).getId());
                                        subCategory.selected = false;
                                        category.subcategory_array.add(subCategory);
                                    }
                                }
                            }
                        } else if (cat[i].equals("broadcasters")) {
                            if (filterOptionsModel.getBody().getBroadcasters() != null) {
                                if (filterOptionsModel.getBody().getBroadcasters().size() > 0) {
                                    for (int j = 0; j < filterOptionsModel.getBody().getBroadcasters().size(); j++) {
                                        IdTitleDetails broadcasterList = new IdTitleDetails();
                                        broadcasterList.setTitle(filterOptionsModel.getBody().getBroadcasters().get(j).getTitle());
                                        broadcasterList.setId(filterOptionsModel.getBody().getBroadcasters().get(j).getId());
                                        SubCategory subCategory = new SubCategory();
                                        subCategory.subCategory_id = String.valueOf(filterOptionsModel.getBody().getBroadcasters().get(j).getId());
                                        subCategory.subcategory_name = filterOptionsModel.getBody().getBroadcasters().get(j).getTitle();
                                        subCategory.selected = false;
                                        category.subcategory_array.add(subCategory);
                                    }
                                }
                            }
                        }
                        category_array.add(category);
                    }
                    Log.i(TAG, "requestFinished: ");
                    // The adapter gets the same category_array that onChildClick edits, so a
                    // flipped selected flag shows once notifyDataSetChanged runs.
                    adapter = new FilterOptionsExpandableRecyclerView(getActivity(), expandableListview, category_array);
                    expandableListview.setAdapter(adapter);
                    expandableListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            Log.i(TAG, "onChildClick:" + groupPosition + "--" + childPosition);
                            Log.e(TAG + groupPosition, " &&   Child position :: " + category_array.size());
                            // Group positions map to cat's order: 0 genres, 1 languages, 2
                            // broadcasters. Any other position skips the lists but still flips the
                            // flag below.
                            if (groupPosition == 0) {
                                Log.i(TAG, "onChildClick: ");
                                String genre_id = category_array.get(groupPosition).subcategory_array.get(childPosition).subCategory_id;
                                Log.i(TAG, "onChildClick-0: " + category_array.get(groupPosition).category_name);
                                // A tap adds the id if it is absent and removes it if present.
                                // Tapping genre "7" twice leaves the list without "7". remove
                                // takes the String as an object, not as an index.
                                if (selectedGenreList.contains(genre_id)) {
                                    selectedGenreList.remove(genre_id);
                                } else {
                                    selectedGenreList.add(genre_id);
                                }
                            } else if (groupPosition == 1) {
                                String lang_id = category_array.get(groupPosition).subcategory_array.get(childPosition).subCategory_id;
                                Log.i(TAG, "onChildClick-1: " + lang_id);
                                if (selectedLangList.contains(lang_id)) {
                                    selectedLangList.remove(lang_id);
                                } else {
                                    selectedLangList.add(lang_id);
                                }
                            } else if (groupPosition == 2) {
                                String broadcast_id = category_array.get(groupPosition).subcategory_array.get(childPosition).subCategory_id;
                                Log.i(TAG, "onChildClick-2: " + broadcast_id);
                                if (selectedBroadcastedList.contains(broadcast_id)) {
                                    selectedBroadcastedList.remove(broadcast_id);
                                } else {
                                    selectedBroadcastedList.add(broadcast_id);
                                }
                            }
                            // The flag flips on the same tap as the list change, so the checked
                            // state drawn by the adapter stays in step with the id lists.
                            if (category_array.get(groupPosition).subcategory_array.get(childPosition).selected) {
                                category_array.get(groupPosition).subcategory_array.get(childPosition).selected = false;
                            } else {
                                category_array.get(groupPosition).subcategory_array.get(childPosition).selected = true;
                            }
                            adapter.notifyDataSetChanged();
                            // Returning true marks the child click as handled.
                            return true;
                        }
                    });
                    // priceList is replaced only when the price section is present and non-empty.
                    // Otherwise it keeps its previous value, which is null on the first response.
                    if (filterOptionsModel.getBody().getPrice() != null) {
                        if (filterOptionsModel.getBody().getPrice().size() > 0) {
                            priceList = new ArrayList<>();
                            for (int i = 0; i < filterOptionsModel.getBody().getPrice().size(); i++) {
                                IdTitleStringModel priceList1 = new IdTitleStringModel();
                                priceList1.setTitle(filterOptionsModel.getBody().getPrice().get(i).getTitle());
                                priceList1.setId(filterOptionsModel.getBody().getPrice().get(i).getId());
                                Log.i(TAG, "requestFinished: ");
                                priceList.add(priceList1);
                            }
                        }
                    }
                    // StreamList follows the same rule, so the stream listener keeps doing nothing
                    // until a response brings stream entries.
                    if (filterOptionsModel.getBody().getStream() != null) {
                        if (filterOptionsModel.getBody().getStream().size() > 0) {
                            StreamList = new ArrayList<>();
                            for (int i = 0; i < filterOptionsModel.getBody().getStream().size(); i++) {
                                IdTitleStringModel stream1 = new IdTitleStringModel();
                                stream1.setTitle(filterOptionsModel.getBody().getStream().get(i).getTitle());
                                stream1.setId(filterOptionsModel.getBody().getStream().get(i).getId());
                                StreamList.add(stream1);
                            }
                        }
                    }
                    if (filterOptionsModel.getBody().getSort() != null) {
                        // A sort object without a name list leaves sortByNameList as it was.
                        if (filterOptionsModel.getBody().getSort().getOrderchname() != null && filterOptionsModel.getBody().getSort().getOrderchname().size() > 0) {
                            sortByNameList = new ArrayList<>();
                            for (int i = 0; i < filterOptionsModel.getBody().getSort().getOrderchname().size(); i++) {
                                IdTitleStringModel byName = new IdTitleStringModel();
                                byName.setId(filterOptionsModel.getBody().getSort().getOrderchname().get(i).getId());
                                byName.setTitle(filterOptionsModel.getBody().getSort().getOrderchname().get(i).getTitle());
                                sortByNameList.add(byName);
                            }
                        }
                        // The number and price sort lists follow the same present-and-non-empty
                        // rule as the name list above.
                        if (filterOptionsModel.getBody().getSort().getOrderchnno() != null) {
                            if (filterOptionsModel.getBody().getSort().getOrderchnno().size() > 0) {
                                sortByNumberList = new ArrayList<>();
                                for (int i = 0; i < filterOptionsModel.getBody().getSort().getOrderchnno().size(); i++) {
                                    IdTitleStringModel byNo = new IdTitleStringModel();
                                    byNo.setId(filterOptionsModel.getBody().getSort().getOrderchnno().get(i).getId());
                                    byNo.setTitle(filterOptionsModel.getBody().getSort().getOrderchnno().get(i).getTitle());
                                    sortByNumberList.add(byNo);
                                }
                            }
                        }
                        if (filterOptionsModel.getBody().getSort().getOrderchnprice() != null) {
                            if (filterOptionsModel.getBody().getSort().getOrderchnprice().size() > 0) {
                                sortByPriceList = new ArrayList<>();
                                for (int i = 0; i < filterOptionsModel.getBody().getSort().getOrderchnprice().size(); i++) {
                                    IdTitleStringModel byPrice = new IdTitleStringModel();
                                    byPrice.setId(filterOptionsModel.getBody().getSort().getOrderchnprice().get(i).getId());
                                    byPrice.setTitle(filterOptionsModel.getBody().getSort().getOrderchnprice().get(i).getTitle());
                                    sortByPriceList.add(byPrice);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Only dismisses the progress dialog; the list stays empty and the option lists stay null, so
     * later selections that read them select nothing.
     */
    @Override
    public void requestFailed(String error, int response_code) {
        switch (response_code) {
            case 5014:
                Common.dismissDialog(getActivity());
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the done button is registered with this listener. Tapping it hands off whatever has
        // been picked so far, even if nothing has been.
        switch (v.getId()) {
            case R.id.filter_done_tv:
                Log.i(TAG, "onClick: selectedGenreList=" + selectedGenreList);
                Log.i(TAG, "onClick: selectedLangList=" + selectedLangList);
                Log.i(TAG, "onClick: selectedBroadcastedList=" + selectedBroadcastedList);
                Log.i(TAG, "onClick: selectedStreamOption=" + selectedStreamOption);
                Log.i(TAG, "onClick: selectedPriceOption=" + selectedPriceOption);
                Log.i(TAG, "onClick: sortFilterOption=" + sortFilterOption);

                CreateOwnPackageFragment createOwnPackageFragment = new CreateOwnPackageFragment();
                Bundle bundle = new Bundle();
                // The selection lists go into the bundle as they stand. Any single option that was
                // never picked is stored as null.
                bundle.putStringArrayList("selectedGenreList", selectedGenreList);
                bundle.putStringArrayList("selectedLangList", selectedLangList);
                bundle.putStringArrayList("selectedBroadcastedList", selectedBroadcastedList);
                bundle.putString("sortFilterOption", sortFilterOption);
                bundle.putString("selectedStreamOption", selectedStreamOption);
                bundle.putString("selectedPriceOption", selectedPriceOption);
                bundle.putString("app_userName", app_userName);
                bundle.putString("serviceUserName",serviceUserName);
                bundle.putString("userId", userId);
                bundle.putString("servicekey",serviceKey);
                bundle.putString("serviceid", serviceId);
                // Tags the bundle as coming from this screen. The receiving fragment gets no other
                // marker of its sender.
                bundle.putString("fromfrag", "categoryDialogFrag");
                createOwnPackageFragment.setArguments(bundle);
                loadFragment(createOwnPackageFragment);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // One listener serves all three sort buttons, and each check opens a picker dialog. A null
        // list, meaning no sort data from the server, opens no dialog in showRadioButtonDialog.
        RadioButton radioButton = radioGroup.findViewById(i);
        Log.i(TAG, "onCheckedChanged: " + radioButton + "checkedId==" + i);
        // RadioGroup reports a change only when the checked button changes. Tapping the sort
        // button that is already checked does not reopen its picker.
        switch (i) {
            case R.id.sort_name:
                Log.i(TAG, "onCheckedChanged: name");
                showRadioButtonDialog(sortByNameList, "Sort by name");
                break;
            case R.id.sort_number:
                Log.i(TAG, "onCheckedChanged: num");
                showRadioButtonDialog(sortByNumberList, "Sort by Number");
                break;

            case R.id.sort_price:
                Log.i(TAG, "onCheckedChanged: price");
                showRadioButtonDialog(sortByPriceList, "Sort by Price");
                Log.i(TAG, "onCheckedChanged:***sort*** ");
                break;
        }
    }

    /**
     * Builds a dialog with one radio button per title in sortOption, in list order. Checking one
     * of them stores the matching id in sortFilterOption. The dialog is rebuilt from scratch each
     * time this runs.
     */
    private void showRadioButtonDialog(ArrayList<IdTitleStringModel> sortOption, String dialogTitle) {
        if (sortOption == null) {
            return;
        }
        Log.i(TAG, "showRadioButtonDialog: " + sortOption.size());
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radiobutton_dialog);
        // Only the titles are shown. The ids are recovered later by matching the checked label
        // back against sortOption.
        final ArrayList<String> items = new ArrayList<String>();
        for (int j = 0; j < sortOption.size(); j++) {
            items.add(sortOption.get(j).getTitle());
        }

        RadioGroup l = dialog.findViewById(R.id.radio_group);
        TextView dialogTitle_tv = dialog.findViewById(R.id.radio_dialog_title);
        dialogTitle_tv.setText(dialogTitle);
        for (int i = 0; i < items.size(); i++) {
            // These buttons get no explicit id. RadioGroup assigns one when each is added, and
            // that generated id arrives as checkedId below.
            RadioButton rb = new RadioButton(getActivity());
            rb.setText(items.get(i));
            l.addView(rb);
        }
        l.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.i(TAG, "onCheckedChanged: che--" + checkedId);
                // The button is looked up in the dialog by the generated id to read its label,
                // which the toast then shows.
                RadioButton button1 = dialog.findViewById(checkedId);
                Toast.makeText(getActivity(), button1.getText(), Toast.LENGTH_LONG).show();
                for (IdTitleStringModel d : sortOption) {
                    Log.i(TAG, "onCheckedChanged: d.getTitle()" + d.getTitle());
                    // The same containment match as the stream and price groups applies here, so
                    // the id of the last title containing the label is kept. For example, titles
                    // "A-Z" and "A-Z (desc)" with label "A-Z" leave the second title's id.
                    if (d.getTitle() != null && (d.getTitle().contains(button1.getText()))) {
                        sortFilterOption = d.getId();
                    }
                }
            }
        });

        dialog.show();
    }


    /**
     * Needs an attached activity, since getActivity is dereferenced. The new fragment replaces
     * whatever sits in frame_container. The transaction adds no back stack entry, so back does not
     * bring this fragment back. commit schedules the change to run later, not at once.
     */
    public void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit(); // save the changes
    }
}
