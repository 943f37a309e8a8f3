package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * Body of a service OTP verification response; no caller reads any of its values.
 */
public class VerifyServiceOtpDetails {
}
