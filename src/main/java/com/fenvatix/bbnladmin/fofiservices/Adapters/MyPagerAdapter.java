/*
 * Supplies a two-page fragment pager: page 0 is a new PrimaryServicesFragment titled "Primary
 * Services", and page 1 is a new OtherServicesFragment titled "Other Services".
 */
package com.fenvatix.bbnladmin.fofiservices.Adapters;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvatix.bbnladmin.fofiservices.Fragments.OtherServicesFragment;
import com.fenvatix.bbnladmin.fofiservices.Fragments.PrimaryServicesFragment;

public class MyPagerAdapter extends FragmentStatePagerAdapter {

    String TAG = "MyPagerAdapter";

    public MyPagerAdapter(FragmentManager fm)
    {
        super(fm);
        Log.i(TAG, "MyPagerAdapter: called");
    }

    @Override
    public Fragment getItem(int position)
    {
        Log.i(TAG, "getItem: "+position);
        // A new fragment is built on each call; FragmentStatePagerAdapter decides when to call and
        // keeps the saved state of pages it destroys.
        switch (position){
            case 0:
                return new PrimaryServicesFragment();
            case 1:
                return new OtherServicesFragment();
            default:
                return null;

        }
    }

    @Override
    public int getCount()
    {
        // Must match the cases in getItem and getPageTitle. The pager only asks for positions 0 to
        // getCount() - 1, so the null returns are not reached.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        switch (position) {
            case 0:
                return "Primary Services";
            case 1:
                return "Other Services";

        }
        return null;
    }
}
