/*
 * Stores the app's settings in one private preferences file. Strings are written and read as they
 * are. Lists and maps of the model classes are turned into JSON with Gson by saveJson and parsed
 * back by readJson, using a TypeToken that carries the full generic type. The JSON holds no type
 * marker, so each key must be read with the getter that matches the setter that wrote it.
 */
package com.fenvatix.bbnladmin.fofiservices.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvatix.bbnladmin.fofiservices.model.ChannelDetails;
import com.fenvatix.bbnladmin.fofiservices.model.IdTitleDetails;
import com.fenvatix.bbnladmin.fofiservices.model.PackageDetails;
import com.fenvatix.bbnladmin.fofiservices.model.TransactionIdDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's preferences: plain strings, and lists and maps stored as JSON.
 */
public class GenericSharedPrefsUtil {
    /**
     * Every helper opens this one file; a different name would start from an empty store.
     */
    private static final String PREFS_NAME = "fofi_services_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void storePreference(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getPreference(Context context, String key, String defaultValue) {
        // defaultValue is returned when the key was never stored.
        return prefs(context).getString(key, defaultValue);
    }

    private static void saveJson(Context context, String key, Object value) {
        prefs(context).edit().putString(key, new Gson().toJson(value)).apply();
    }

    private static <T> T readJson(Context context, String key, Type type) {
        // A key that was never written yields null rather than an empty list, so callers must
        // handle null.
        String json = prefs(context).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    public static void saveArrayListOfString(ArrayList<String> list, String key, Context context) {
        saveJson(context, key, list);
    }

    public static ArrayList<String> getArrayListOfString(String key, Context context) {
        return readJson(context, key, new TypeToken<ArrayList<String>>() { }.getType());
    }

    public static void saveArrayListOfChannelDetails(ArrayList<ChannelDetails> list, String key, Context context) {
        saveJson(context, key, list);
    }

    public static ArrayList<ChannelDetails> getArrayListOfChannelDetails(String key, Context context) {
        // The empty anonymous subclass keeps the type ArrayList<ChannelDetails> at runtime; Gson
        // needs it to build ChannelDetails elements instead of generic maps.
        return readJson(context, key, new TypeToken<ArrayList<ChannelDetails>>() { }.getType());
    }

    public static void saveArrayListOfPackgeDetails(ArrayList<PackageDetails> list, String key, Context context) {
        saveJson(context, key, list);
    }

    public static ArrayList<PackageDetails> getArrayListOfPackageDetails(String key, Context context) {
        return readJson(context, key, new TypeToken<ArrayList<PackageDetails>>() { }.getType());
    }

    public static void saveArrayListOfPackageCategories(ArrayList<IdTitleDetails> list, String key, Context context) {
        saveJson(context, key, list);
    }

    public static ArrayList<IdTitleDetails> getArrayListOfPackageCategories(String key, Context context) {
        return readJson(context, key, new TypeToken<ArrayList<IdTitleDetails>>() { }.getType());
    }

    public static void saveArrayListOfTransactionId(ArrayList<TransactionIdDetails> list, String key, Context context) {
        saveJson(context, key, list);
    }

    public static ArrayList<TransactionIdDetails> getArrayListOfTransationId(String key, Context context) {
        return readJson(context, key, new TypeToken<ArrayList<TransactionIdDetails>>() { }.getType());
    }

    public static void saveHashMap_tid(String key, HashMap<String, ArrayList<TransactionIdDetails>> map, Context context) {
        saveJson(context, key, map);
    }

    public static HashMap<String, ArrayList<TransactionIdDetails>> getHashMap_tid(String key, Context context) {
        // The map's keys are strings, and each value is a list of transaction ids, restored with
        // the same nesting.
        return readJson(context, key, new TypeToken<HashMap<String, ArrayList<TransactionIdDetails>>>() { }.getType());
    }
}
