package com.fenvatix.bbnladmin.fofiservices.Utils.Model;

import com.fenvatix.bbnladmin.fofiservices.model.genStatusModel;

/**
 * Reply to a generated dial-in password change: a status and the new password.
 */
public class ChangeDialInPwAutoModel {
    /**
     * Gson fills these by JSON key; a key missing from the reply leaves its field null.
     */
    private genStatusModel status;
    private String password;

    public genStatusModel getStatus() {
        return status;
    }

    public String getPassword() {
        return password;
    }
}
