package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * One party's share in a split payment; no caller reads any of its values.
 */
public class IndividualSplitModel {
}
