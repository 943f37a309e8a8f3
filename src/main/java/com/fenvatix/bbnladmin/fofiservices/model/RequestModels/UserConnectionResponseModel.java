/*
 * Pairs a genStatusModel status with a UserConnectionDetails body. The getters return the stored
 * objects directly, and both stay null until set.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

import com.fenvatix.bbnladmin.fofiservices.model.UserConnectionDetails;
import com.fenvatix.bbnladmin.fofiservices.model.genStatusModel;

public class UserConnectionResponseModel {

    private genStatusModel status;
    private UserConnectionDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public UserConnectionDetails getBody() {
        return body;
    }

    public void setBody(UserConnectionDetails body) {
        this.body = body;
    }
}
