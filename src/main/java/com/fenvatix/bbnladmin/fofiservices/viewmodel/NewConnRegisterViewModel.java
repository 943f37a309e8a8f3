/*
 * Holds form input and three error messages as public MutableLiveData for views to bind to.
 * onRegisterClicked waits three seconds, builds a NewConnectionUser from the current values, then
 * sets or clears the email, mobile and pin errors from that user's checks. getUser returns a user
 * LiveData that is created lazily.
 */
package com.fenvatix.bbnladmin.fofiservices.viewmodel;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenvatix.bbnladmin.fofiservices.model.NewConnectionUser;

public class NewConnRegisterViewModel {

    /**
     * Each error holds either a message to show or null when the matching field passed its last
     * check.
     */
    public MutableLiveData<String> errEmail=new MutableLiveData<>();
    public MutableLiveData<String> errPin=new MutableLiveData<>();
    public MutableLiveData<String> errMobile=new MutableLiveData<>();
    public MutableLiveData<String> email=new MutableLiveData<>();
    public MutableLiveData<String> pin=new MutableLiveData<>();
    public MutableLiveData<String> mobile=new MutableLiveData<>();
    public MutableLiveData<String> username=new MutableLiveData<>();
    public MutableLiveData<String> address=new MutableLiveData<>();
    public MutableLiveData<String> city=new MutableLiveData<>();
    public MutableLiveData<String> fname=new MutableLiveData<>();
    public MutableLiveData<String> lname=new MutableLiveData<>();
    public MutableLiveData<String> password=new MutableLiveData<>();


    /**
     * This stays null until the first getUser call creates it.
     */
    private MutableLiveData<NewConnectionUser> userMutableLiveData;

    public LiveData<NewConnectionUser> getUser(){
        if(userMutableLiveData==null)
        {
            userMutableLiveData=new MutableLiveData<>();
        }
        return userMutableLiveData;
    }

    public void onRegisterClicked(){
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread, where the later setValue calls are also allowed.
        Handler h=new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Values are read when the delay ends, not at the click, so edits made during
                // those three seconds count. Each click posts its own delayed check.
                NewConnectionUser newConnectionUser=new NewConnectionUser(fname.getValue(),lname.getValue(),
                        username.getValue(),password.getValue(),mobile.getValue()
                        ,email.getValue(),address.getValue(),city.getValue(),pin.getValue());

                if(!newConnectionUser.isEmailValid()){
                    errEmail.setValue("Enter a valid email address");
                }
                else{
                    // Setting null clears an earlier message, so a field that has been corrected
                    // stops showing its error.
                    errEmail.setValue(null);
                }
                if(!newConnectionUser.isMobileLengthEquals10Digit()){
                    errMobile.setValue("Mobile number should be in 10 digits");
                }
                else{
                    errMobile.setValue(null);
                }
                // The three checks are independent, so one pass can set all three errors at once,
                // for example a bad email, a 9-digit mobile and a 5-digit pin.
                if(!newConnectionUser.isPinLenEquals6Digit()){
                    errPin.setValue("Pin should be in 6 digit");
                }else{
                    errPin.setValue(null);
                }
            }
        },3000);
    }

}
