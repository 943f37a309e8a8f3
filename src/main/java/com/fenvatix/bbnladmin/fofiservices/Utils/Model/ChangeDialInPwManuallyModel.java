package com.fenvatix.bbnladmin.fofiservices.Utils.Model;

import com.fenvatix.bbnladmin.fofiservices.model.genStatusModel;

/**
 * Reply to a dial-in password change the user typed: only a status.
 */
public class ChangeDialInPwManuallyModel {
    /**
     * Read from the key "status"; without it getStatus returns null.
     */
    private genStatusModel status;

    public genStatusModel getStatus() {
        return status;
    }
}
