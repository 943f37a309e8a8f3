package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * One pending-document entry of CheckPendingDocModel; no caller reads any of its values.
 */
public class CheckPendingDocDetail {
}
