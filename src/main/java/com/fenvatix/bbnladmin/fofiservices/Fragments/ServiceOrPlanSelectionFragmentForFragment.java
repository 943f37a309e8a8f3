/*
 * Shows a dialog listing services or plans to choose from, and delivers the chosen items to an
 * OnPlanSelectionCompleteListener_frag rather than to the activity, so a fragment can host it.
 * newInstance stores the listener and the preselected ids in fields and puts the title in the
 * arguments. When no listener was passed in, onAttach falls back to the target fragment.
 * onCreateView reads the list and the selection-mode flag from the arguments, builds a
 * SelectableAdapter seeded with the ids, and wires the confirm button, while onResume makes the
 * window full width and centered. Confirm passes the adapter's selected items to the listener and
 * dismisses the dialog.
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.Adapter.SelectableAdapter;
import com.fenvatix.bbnladmin.fofiservices.Adapter.SelectableViewHolder;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.AvailableServiceDetails;
import com.fenvatix.bbnladmin.fofiservices.model.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrPlanSelectionFragmentForFragment extends DialogFragment implements SelectableViewHolder.OnItemSelectedListener, View.OnClickListener {

    private View rootView;
    private ArrayList<AvailableServiceDetails> servicesList;
    private ArrayList<String> selectedServiceIds;
    private String isMultiSelectionEnabled;
    private Button confirmPlans_btn;
    private static final String TAG = "ServiceOrPlanSelectionF";
    SelectableAdapter adapter ;
    /**
     * Receives the confirmed selection. It is set by newInstance, by onAttach from the target
     * fragment, or by a parent instance of this class in onAttachFragment.
     */
    private com.fenvatix.bbnladmin.fofiservices.Fragments.ServiceOrPlanSelectionFragmentForFragment.OnPlanSelectionCompleteListener_frag listener;
    RecyclerView recyclerView;
    private List<SelectableItem> selectedItems ;
    /**
     * Its method name differs from the activity-hosted dialog's callback, so one class can
     * implement both interfaces without a clash.
     */
    public interface OnPlanSelectionCompleteListener_frag {
        void onPlanSelectionComplete_frag(List<SelectableItem> selectedValues);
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

        // Exactly "no" selects single-choice mode; a null flag throws here, and any other string,
        // such as "yes", enables multi-selection.
        if(isMultiSelectionEnabled.equals("no")){
            adapter = new SelectableAdapter(this,items,false,selectedServiceIds);
        }else{
            adapter = new SelectableAdapter(this,items,true,selectedServiceIds);
        }
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    public static ServiceOrPlanSelectionFragmentForFragment newInstance(String title, com.fenvatix.bbnladmin.fofiservices.Fragments.ServiceOrPlanSelectionFragmentForFragment.OnPlanSelectionCompleteListener_frag listener, ArrayList<String> selectedServiceIds) {
        ServiceOrPlanSelectionFragmentForFragment frag = new ServiceOrPlanSelectionFragmentForFragment();
        // The listener is a plain field, not saved state; after recreation onAttach restores it
        // from the target fragment.
        frag.listener = listener;
        frag.selectedServiceIds = selectedServiceIds;
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The target fragment fills the listener only when none was passed in, so a listener from
        // newInstance wins. If the target is missing or does not implement the interface, the
        // listener stays null.
        if (listener == null && getTargetFragment() instanceof OnPlanSelectionCompleteListener_frag) {
            listener = (OnPlanSelectionCompleteListener_frag) getTargetFragment();
        }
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
        // Tapping outside no longer closes the dialog, which leaves confirm as the way to report a
        // selection.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onItemSelected(SelectableItem item) {

    }

    public List<AvailableServiceDetails> generateItems() {
        return servicesList;
    }
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof com.fenvatix.bbnladmin.fofiservices.Fragments.ServiceOrPlanSelectionFragmentForFragment) {
            com.fenvatix.bbnladmin.fofiservices.Fragments.ServiceOrPlanSelectionFragmentForFragment frag = (com.fenvatix.bbnladmin.fofiservices.Fragments.ServiceOrPlanSelectionFragmentForFragment) childFragment;
            frag.listener = (OnPlanSelectionCompleteListener_frag) this;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_plans) {
            // The selection is taken only when confirm is pressed, so closing the dialog otherwise
            // delivers nothing.
            selectedItems = adapter.getSelectedItems();
            listener.onPlanSelectionComplete_frag(selectedItems);
            getDialog().dismiss();

        }
    }
}
