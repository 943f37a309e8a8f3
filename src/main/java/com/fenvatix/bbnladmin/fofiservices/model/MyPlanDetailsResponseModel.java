/*
 * Holds a genStatusModel status and a MyPlanDetailsModel body. The body carries the plan ids,
 * button states and subscribed services list.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class MyPlanDetailsResponseModel {
    private genStatusModel status;
    private MyPlanDetailsModel body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public MyPlanDetailsModel getBody() {
        return body;
    }

    public void setBody(MyPlanDetailsModel body) {
        this.body = body;
    }
}
