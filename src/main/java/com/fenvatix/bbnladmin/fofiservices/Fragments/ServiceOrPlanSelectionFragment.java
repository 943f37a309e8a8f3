/*
 * Shows a dialog listing services or plans for the user to pick from, and hands the picked items
 * back to the hosting activity. newInstance keeps the previously selected ids in a field and puts
 * the title in the arguments. onCreateView reads the list and the selection-mode flag from the
 * arguments, builds a SelectableAdapter seeded with those ids, and wires the confirm button.
 * onResume makes the window full width and centered. Pressing confirm reads the adapter's selected
 * items, passes them to the activity captured in onAttach, and dismisses the dialog.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Adapter.SelectableAdapter;
import com.fenvatix.bbnladmin.fofiservices.Adapter.SelectableViewHolder;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.AvailableServiceDetails;
import com.fenvatix.bbnladmin.fofiservices.model.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrPlanSelectionFragment extends DialogFragment implements SelectableViewHolder.OnItemSelectedListener, View.OnClickListener {

    private View rootView;
    private OnPlanSelectionCompleteListener listener;
    private ArrayList<AvailableServiceDetails> servicesList;
    /**
     * Set only by newInstance as a plain field rather than an argument, so it is not restored when
     * the system recreates the fragment.
     */
    private ArrayList<String> selectedServiceIds;
    /**
     * Holds "no" for single selection; onCreateView treats any other value as multi-selection.
     */
    private String isMultiSelectionEnabled;
    private Button confirmPlans_btn;
    private static final String TAG = "ServiceOrPlanSelectionF";
    SelectableAdapter adapter ;
    RecyclerView recyclerView;
    private List<SelectableItem> selectedItems ;
    public interface OnPlanSelectionCompleteListener {
        void onPlanSelectionComplete(List<SelectableItem>selectedValues);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.fragement_dialog_select_plan_service,container,false);
        confirmPlans_btn = rootView.findViewById(R.id.confirm_plans);
        confirmPlans_btn.setOnClickListener(this);
        if (getArguments() != null) {
            servicesList = getArguments().getParcelableArrayList("services_or_plans_list");
            // The caller must add both keys to the arguments, because newInstance puts only the
            // title and the flag is dereferenced below.
            isMultiSelectionEnabled = getArguments().getString("is_multi_selection_enabled");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = rootView.findViewById(R.id.selection_list);
        recyclerView.setLayoutManager(layoutManager);
        List<AvailableServiceDetails> items = generateItems();

        // Only the exact string "no" gives a single-select adapter; for example, "No" or "yes"
        // both give multi-select, and a null flag throws here.
        if(isMultiSelectionEnabled.equals("no")){
            adapter = new SelectableAdapter(this,items,false,selectedServiceIds);
        }else{
            adapter = new SelectableAdapter(this,items,true,selectedServiceIds);
        }
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    public static ServiceOrPlanSelectionFragment newInstance(String title, ArrayList<String> selectedServiceIds) {
        ServiceOrPlanSelectionFragment frag = new ServiceOrPlanSelectionFragment();
        frag.selectedServiceIds = selectedServiceIds;
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Set the dialog width and height as needed
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Set the dialog gravity to center
        window.setGravity(Gravity.CENTER);

        // Set the dialog size to the specified width and height
        window.setLayout(width, height);
        // Tapping outside no longer closes the dialog, which leaves the confirm button as the way
        // to report a selection.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onItemSelected(SelectableItem item) {

    }

    public List<AvailableServiceDetails> generateItems() {
        return servicesList;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement OnPlanSelectionCompleteListener, otherwise this cast
        // throws ClassCastException as the dialog attaches.
        listener = (OnPlanSelectionCompleteListener) context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_plans) {
            // The selection is read only when confirm is pressed, so closing the dialog any other
            // way sends nothing to the listener.
            selectedItems = adapter.getSelectedItems();
            listener.onPlanSelectionComplete(selectedItems);
            getDialog().dismiss();

        }
    }
}
