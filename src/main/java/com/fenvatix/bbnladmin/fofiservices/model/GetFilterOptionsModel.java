/*
 * Declares an empty class with no fields or methods.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * Has only the implicit no-argument constructor, so instances carry no data.
 */
public class GetFilterOptionsModel {
}
