/*
 * Holds a genStatusModel status and an OrderDetailsBody body through plain getters and setters.
 * Neither field is checked, so either may be null.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class GetOrdersListModel {
    private genStatusModel status;
    private OrderDetailsBody body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public OrderDetailsBody getBody() {
        return body;
    }

    public void setBody(OrderDetailsBody body) {
        this.body = body;
    }
}
