package com.fenvatix.bbnladmin.fofiservices.model;

import java.io.Serializable;

/**
 * One denomination entry of an order request; no caller sets or reads any of its values.
 */
public class DenominationModel implements Serializable {
}
