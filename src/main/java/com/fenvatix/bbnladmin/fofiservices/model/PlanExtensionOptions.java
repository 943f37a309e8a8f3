/*
 * Declares an empty model class with no fields or methods.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class PlanExtensionOptions {
}
