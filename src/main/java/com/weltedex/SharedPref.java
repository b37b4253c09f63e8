/*
 * Stores a list of strings as a single JSON value under one key in the MyPREFERENCES file, the
 * same file MainActivity keeps its first-launch flag in. getInstance always returns the same
 * object. init must be called with a Context before setArray or getArray, because the static
 * preferences field is set only there.
 */
package com.weltedex;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SharedPref {
    static
    SharedPreferences sharedPreferences;
    static Context context;
    static SharedPref sharedPref;

    public static SharedPref getInstance(){
        if(sharedPref==null){
            sharedPref = new SharedPref();
        }
        return sharedPref;
    }
    public void init(Context context){
        SharedPref.context = context;
        sharedPreferences = context.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
    }

    /**
     * setString and getString are private and used only by the array methods, so each call reads
     * or writes this one key.
     */
    private void setString(String key,String value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        editor.commit();
        editor.apply();
    }
    private String getString(String key,String defValue){
        return sharedPreferences.getString(key,defValue);
    }
    public void setArray(ArrayList<String> list){
        String json = new Gson().toJson(list,new TypeToken<ArrayList<String>>() {
        }.getType());
        setString("Applisst",json);
    }
    public ArrayList<String> getArray(){
        // A missing key returns the default given here, and that default is checked for so an
        // empty list comes back without parsing.
        String json = getString("Applisst","");
        if(!json.equals("")){
            // getRawType hands Gson the plain ArrayList class. The JSON string elements written by
            // setArray still come back as String values.
            ArrayList<String> list = (ArrayList) new Gson().fromJson(json, new TypeToken<ArrayList<String>>(){}.getRawType());
            return list;
        }
        return new ArrayList<>();
    }
}
