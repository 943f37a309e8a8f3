package com.fenvatix.bbnladmin.fofiservices.Utils.Model;

/**
 * Reply to an announcement fetch; no caller reads any of its values.
 */
public class AnnouncementResponseModel {
}
