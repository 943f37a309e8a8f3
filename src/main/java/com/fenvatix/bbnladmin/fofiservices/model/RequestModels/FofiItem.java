package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

/**
 * One fofi entry of Body; nothing sets or reads any of its values.
 */
public class FofiItem {
}
