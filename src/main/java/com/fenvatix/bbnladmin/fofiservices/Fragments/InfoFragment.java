package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvatix.bbnladmin.fofiservices.R;

/**
 * Shows the app version and sends the Back key to HomeFragment.
 */
public class InfoFragment extends Fragment {
    String TAG = "InfoFrag";
    private TextView appInfo_tv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_info, container, false);
        getActivity().setTitle("Info");
        appInfo_tv = (TextView) view.findViewById(R.id.app_version_info);
        getAppVersionAndCode();

        // The root view has to be focusable and hold focus, otherwise the key listener below never
        // gets the Back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener(){

            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only ACTION_DOWN is handled so a single press does not load HomeFragment twice.
                if( event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    if( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        //Back key goes to the home fragment
                        HomeFragment homeFragment = new HomeFragment();
                        loadInfoFrag(homeFragment);
                        // Returning true consumes Back so the activity does not also pop the
                        // stack.
                        return true;
                    }
                }
                return false;
            }
        } );

        return view;
    }

    void getAppVersionAndCode(){

        // The version text is fixed here and is not read from the package.
        appInfo_tv.setText("App Version: "+"1.7");
    }
    /**
     * Clears the back stack and replaces the current fragment without adding to the back stack.
     *
     * @param fragment
     */
    private void loadInfoFrag(Fragment fragment) {
        // A null fragment is silently ignored.
        if (fragment != null) {
            FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The back stack is cleared and this transaction is not added to it, so Back from
            // home does not return here.
            fragmentTransaction.replace(R.id.frame_container,
                    fragment).commit();
        }
    }

}
