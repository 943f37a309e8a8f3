package com.fenvatix.bbnladmin.fofiservices.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.model.IdTitleDetails;
import com.fenvatix.bbnladmin.fofiservices.model.PackageDetails;

import java.util.ArrayList;

/**
 * Lists the packages of one category; checked state comes from saved preferences, the category's
 * mandatory/base pack rule, and the last tap in single-select mode.
 */
public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.ViewHolder>
implements Filterable {
    Context context;
    ArrayList<PackageDetails> packagesList, selectedPackageList, filterList;
    packageSelectListener listener;
    private static final String TAG = "PackageListAdapter";
    IdTitleDetails packageCategoriesList;
    CustomPackageFilter filter;
    /**
     * Package id of the last row ticked by a tap; null means none (nothing tapped yet, or the
     * last tap unticked its row), so the single-select override is skipped. An id, not a
     * position, so that a search, which shortens the list, changes no pick.
     */
    private String sSelected;

    public PackageListAdapter(Context context, ArrayList<PackageDetails> packagesList, ArrayList<PackageDetails> selectedPackageList, packageSelectListener listener, IdTitleDetails packageCategoriesList) {
        this.context = context;
        this.packagesList = packagesList;
        // filterList points to the same list as packagesList, not to a copy.
        filterList = packagesList;
        this.selectedPackageList = selectedPackageList;
        this.listener = listener;
        this.packageCategoriesList = packageCategoriesList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.packagelist_rowitem, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

            //Get the saved data of selected package list from shared preferences.
            selectedPackageList = GenericSharedPrefsUtil.getArrayListOfPackageDetails("package_details_list", context);
            //Set default check state to the fofi package categories.
            viewHolder.package_sel_checkbox.setChecked(false);

            // These category fields are read on every bind; a null selection type fails at the
            // "single" comparison below.
            String selectionType = packageCategoriesList.getSelectiontype();
            String mandatory = packageCategoriesList.getMandatory();
            String basepack = packageCategoriesList.getBasepack();


            //For every package category, If mandatory is yes then show Base pack by default.
            if(packageCategoriesList.getMandatory().equals("yes")
                    && packagesList!= null
                    && packagesList.size() > 0) {
                    //whether user is selecting first time or second time.
                    if (selectedPackageList.size() > 0){
                        // comes here 2nd time. If a selected package belongs to this adapter's category,
                        // then check the checkbox.
                        for (int i = 0; i < selectedPackageList.size() ; i++) {
                            // Checks the row when it is a saved package of this category, and
                            // fires the listener for that match.
                            if(selectedPackageList.get(i).getPkgctg().equals(packageCategoriesList.getId())
                                    && selectedPackageList.get(i).getPkgid().equals(packagesList.get(position).getPkgid())){
                                viewHolder.package_sel_checkbox.setChecked(true);
                                // and on package selection listener.
                                boolean checked = viewHolder.package_sel_checkbox.isChecked();
                                // This runs during bind, so the listener hears about selections
                                // again whenever a row is rebound or scrolled back into view.
                                listener.onPackageSelected(position, checked,
                                        packagesList.get(position).getPkgid(),
                                        selectionType,
                                        String.valueOf(packageCategoriesList.getId()),
                                        packagesList.get(position).getDisable()
                                        );
                            }
                        }
                    }else{ // comes here 1st time
                        for (int i = 0; i < packagesList.size(); i++) {
                            String pkgcode = packagesList.get(i).getPkgcode();
                            // find pkg code of mandatory in all packages of this pkg category and check for that package
                            if(pkgcode.equals(basepack) && position == i) {
                                viewHolder.package_sel_checkbox.setChecked(true);
                                // and on package selection listener.
                                boolean checked = viewHolder.package_sel_checkbox.isChecked();
                                listener.onPackageSelected(position, checked,
                                        packagesList.get(position).getPkgid(),
                                        selectionType,
                                        String.valueOf(packageCategoriesList.getId()),
                                        packagesList.get(position).getDisable()
                                        );
                            }
                        }
                    }
                }


            //The checkbox itself is not clickable; selection is done through the row layout.
            viewHolder.package_sel_checkbox.setClickable(false);

            //below block is for whether any package in this category loaded needs to be checked.
            if(selectedPackageList != null && selectedPackageList.size() > 0){
                // Checks the row when its package id is among the saved selections, which can
                // override the default cleared state set above.
                for(PackageDetails details : selectedPackageList){
                    if(details.getPkgid().equals(packagesList.get(position).getPkgid())){
                        viewHolder.package_sel_checkbox.setChecked(true);
                    }
                }
            }

        //If single select type then only the last clicked package stays checked.
        if(selectionType.equals("single") ){
            // In single mode, once a row has been tapped, only that row stays checked on rebind
            // and the saved or default state of the others is overridden.
            if(sSelected != null){
                if(sSelected.equals(packagesList.get(position).getPkgid())){
                    viewHolder.package_sel_checkbox.setChecked(true);
                    // get the state of the checkbox.
                    boolean checked = viewHolder.package_sel_checkbox.isChecked();
                    listener.onPackageSelected(position,
                            checked,
                            packagesList.get(position).getPkgid(),
                            selectionType,
                            String.valueOf(packageCategoriesList.getId()),
                            packagesList.get(position).getDisable()
                    );
                }else{
                    viewHolder.package_sel_checkbox.setChecked(false);
                    // get the state of the checkbox.
                    boolean checked = viewHolder.package_sel_checkbox.isChecked();
                }
            }

        }

        // The currency prefix comes from string resources here, while the other adapters use a
        // literal rupee sign.
        String rupeeSymbol = context.getResources().getString(R.string.Rs);
        String pkgname = packagesList.get(position).getPkgname();
        String totchnls = packagesList.get(position).getTotchnls();

        viewHolder.package_name_num.setText(pkgname+"("+totchnls+")");
        viewHolder.packagePrice_tv.setText(rupeeSymbol+packagesList.get(position).getPkgprice());
        // This view is named for saving percent but shows the package category.
        viewHolder.savingPercent_tv.setText(packagesList.get(position).getPkgctg());

        // Clickability is set again on every change, so the checkbox can only change from code;
        // taps go through left_layout_rl.
        viewHolder.package_sel_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // keep the checkbox itself non-clickable

                viewHolder.package_sel_checkbox.setClickable(false);

            }
        });

        //if package disable = yes then show on the new layout icon implying it is subscribed.
        if(packagesList.get(position).getDisable().equals("yes")) {
            viewHolder.package_subscribed_lable_iv.setVisibility(View.VISIBLE);
            // and hide the checkbox
            viewHolder.package_sel_checkbox.setVisibility(View.INVISIBLE);
        }else{ // otherwise
            viewHolder.package_subscribed_lable_iv.setVisibility(View.INVISIBLE);
            // and show the checkbox
            viewHolder.package_sel_checkbox.setVisibility(View.VISIBLE);
        }

        // clickListener on the details option of the package row item.
        viewHolder.details_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pkgId = packagesList.get(position).getPkgid();
                String pkgCode = packagesList.get(position).getPkgcode();

                listener.onPackageDetailsOptionClicked(pkgId,pkgCode);

            }
        });

        //Clicking the left layout toggles the selection of this package.
        viewHolder.left_layout_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Remembers the tapped row for single mode, unless the tap unticks it; the other
                // rows are rebound below.
                sSelected = packagesList.get(position).getPkgid();

                if(viewHolder.package_sel_checkbox.isChecked()){
                    sSelected = null;
                    viewHolder.package_sel_checkbox.setChecked(false);
                    boolean checked = viewHolder.package_sel_checkbox.isChecked();
                    listener.onPackageSelected(position, checked,
                            packagesList.get(position).getPkgid(),
                            selectionType,
                            String.valueOf(packageCategoriesList.getId()),
                            packagesList.get(position).getDisable()
                    );
                }else {
                    viewHolder.package_sel_checkbox.setChecked(true);
                    // get the state of the checkbox.
                    boolean checked = viewHolder.package_sel_checkbox.isChecked();
                    listener.onPackageSelected(position, checked,
                            packagesList.get(position).getPkgid(),
                            selectionType,
                            String.valueOf(packageCategoriesList.getId()),
                            packagesList.get(position).getDisable()
                    );
                }
                if (selectionType.equals("single")) {
                    int tapped = viewHolder.getAdapterPosition();
                    notifyItemRangeChanged(0, tapped);
                    notifyItemRangeChanged(tapped + 1, getItemCount() - tapped - 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts packagesList, not filterList, so filter output has an effect only if the filter
        // changes packagesList.
        return packagesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView package_name_num, savingPercent_tv, packagePrice_tv, details_tv;
        private final CheckBox package_sel_checkbox;
        private final RelativeLayout left_layout_rl;
        private final ImageView package_subscribed_lable_iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            package_name_num = itemView.findViewById(R.id.pkg_name_num);
            // Selected state lets a marquee-configured TextView scroll long names.
            package_name_num.setSelected(true);
            savingPercent_tv = itemView.findViewById(R.id.saving_percent_tv);
            packagePrice_tv = itemView.findViewById(R.id.packagerow_pkg_price);
            details_tv = itemView.findViewById(R.id.pkg_row_details);
            package_sel_checkbox = itemView.findViewById(R.id.packagerow_check_box);
            left_layout_rl = itemView.findViewById(R.id.left_rl);
            package_subscribed_lable_iv = itemView.findViewById(R.id.package_subscribed_lable);
        }
    }

    @Override
    public Filter getFilter() {
        // The filter is made once from filterList and then reused.
        if (filter == null) {
            filter = new CustomPackageFilter(filterList, this);
        }

        return filter;
    }

    public interface packageSelectListener{
        void onPackageSelected(int position, boolean checked, String packId, String selectionType, String pkgCategory, String disable);
        void onPackageDetailsOptionClicked(String pkgId, String pkgCode);
    }
}
