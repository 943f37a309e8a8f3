package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

/**
 * One voip entry of Body; nothing sets or reads any of its values.
 */
public class VoipItem {
}
