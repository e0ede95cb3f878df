/*
 * Turns a list of strings into JSON text and back with Gson, so Room can keep a string list in one
 * column; each method undoes the other.
 */
package com.talsavia.jtsmith.data;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Converters {


    @TypeConverter
    public static List<String> fromString(String value) {
        // The anonymous TypeToken keeps the generic ArrayList<String> type, which a plain class
        // literal would lose to erasure.
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromArrayList(List<String> list) {
        return new Gson().toJson(list);
    }

}
