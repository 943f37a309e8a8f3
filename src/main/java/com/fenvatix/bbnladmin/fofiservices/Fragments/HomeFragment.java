/*
 * Builds the home screen, a ViewPager filled by MyPagerAdapter and linked to a TabLayout so that
 * tabs and pages stay in step. It also sets the activity title, hides the activity's logo view and
 * reads an optional "fromfrag" argument into fromFrag, which defaults to an empty string.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.fenvatix.bbnladmin.fofiservices.Adapters.MyPagerAdapter;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.google.android.material.tabs.TabLayout;

public class HomeFragment extends BackStackFragment {

    private static final String TAG = "HomeFragment";
    private static final int REQUEST_TAG = 1009;
    private String fromFrag;
    private ImageView fofiLogo_imgV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        Log.i(TAG, "onCreateView: called");
        getActivity().setTitle("Home");
        ViewPager viewPager = (ViewPager)view.findViewById(R.id.pager);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // the activity, so they are removed along with it.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        TabLayout tabLayout = (TabLayout)view.findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);


        //hide logo view at home page
        fofiLogo_imgV = (ImageView) getActivity().findViewById(R.id.logo);
        // The logo lives in the activity's layout, not in this view, and this fragment never makes
        // it visible again.
        fofiLogo_imgV.setVisibility(View.GONE);
        if(getArguments() != null){
            Bundle bundle = getArguments();
            fromFrag = bundle.getString("fromfrag", "");
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: called");

    }


}
