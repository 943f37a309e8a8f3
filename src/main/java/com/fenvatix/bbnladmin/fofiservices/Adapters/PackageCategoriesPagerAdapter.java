/*
 * Builds one DynamicFragment tab per package category. The constructor stores the category list,
 * the tab count and the user and service strings. Each time a page is created, getItem passes all
 * of them, with the tab position, to DynamicFragment.newInstance. Tab titles come from the
 * category at the same position.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvatix.bbnladmin.fofiservices.Fragments.DynamicFragment;
import com.fenvatix.bbnladmin.fofiservices.model.IdTitleDetails;

import java.util.ArrayList;

public class PackageCategoriesPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Returned as the page count. It must not exceed the size of packageCategoriesDetailsList,
     * since getPageTitle indexes that list by position.
     */
    int tabCount;
    ArrayList<IdTitleDetails> packageCategoriesDetailsList;
    String userid, serviceUserName, serviceid, fromFrag, serviceIcon, serviceKey, selectedFofiId, selectedVoipnum;

    public PackageCategoriesPagerAdapter(FragmentManager fm, int tabCount, ArrayList<IdTitleDetails> packageCategoriesDetailsList,
                                         String userid, String serviceUserName, String serviceid, String fromFrag, String serviceIcon, String serviceKey, String selectedFofiId, String selectedVoipnum) {
        super(fm);
        this.tabCount = tabCount;
        this.packageCategoriesDetailsList = packageCategoriesDetailsList;
        this.userid = userid;
        this.serviceUserName = serviceUserName;
        this.serviceid = serviceid;
        this.fromFrag = fromFrag;
        this.serviceIcon = serviceIcon;
        this.serviceKey = serviceKey;
        this.selectedFofiId = selectedFofiId;
        this.selectedVoipnum = selectedVoipnum;
    }

    /**
     * Creates a new fragment on every call. The whole category list is handed over along with the
     * position, the same index getPageTitle uses to pick the category.
     */
    @Override
    public Fragment getItem(int position) {

        //Now pass the packages list data to the new fragment.
        Fragment fragment = DynamicFragment.newInstance(position, packageCategoriesDetailsList,
                userid, serviceUserName,serviceid, fromFrag, serviceIcon, serviceKey, selectedFofiId, selectedVoipnum);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String cateTitle = packageCategoriesDetailsList.get(position).getTitle();

        return cateTitle;
    }
}
