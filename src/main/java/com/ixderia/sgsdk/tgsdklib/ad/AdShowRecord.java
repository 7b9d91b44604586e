/*
 * Keeps a rotating list of ad entries to show, persisted in SharedPreferences named after this
 * class. The server's level array is the full list, and showList is a working copy. That copy
 * shrinks as removeShowAt consumes entries and is refilled from levelList once duration seconds
 * have passed since the first removal. Order matters in the constructor: stored state loads first,
 * the server JSON replaces it only when its lastTime differs, and expiry is checked last.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixderia.sgsdk.tgsdklib.ServerHosts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdShowRecord {
    private Context context = null;
    /**
     * Server-supplied lastTime stamp; a change in it resets the window and the show list.
     */
    private String updateTime = null;
    /**
     * Seconds since the epoch when the current window started; -1 means no entry has been removed
     * since the last reset.
     */
    private long startTime = -1;
    /**
     * Window length in seconds; -1 means refreshIfExpired never refreshes.
     */
    private int duration = -1;
    private ArrayList<String> showList = null;
    /**
     * Only filled from the server JSON and never persisted, so it stays null until loadFromJSON
     * sees a level array.
     */
    private ArrayList<String> levelList = null;
    
    
    public AdShowRecord(Context context, JSONObject data) {
        this.context = context;
        this.loadFromPreferences();
        this.loadFromJSON(data);
        this.refreshIfExpired();
    }
    
    private void loadFromPreferences() {
        String className = this.getClass().getName();
        SharedPreferences settings = this.context.getSharedPreferences(className, Context.MODE_PRIVATE);
        String temp = settings.getString("lastTime", null);
        if (temp != null && temp.length() > 0) {
            this.updateTime = temp;
            ServerHosts.log("loadFromLocation updateTime = " + this.updateTime);
        }
        this.startTime = settings.getLong("start_time", -1);
        ServerHosts.log("loadFromLocation startTime = " + String.valueOf(this.startTime));
        this.duration = settings.getInt("duration", -1);
        ServerHosts.log("loadFromLocation resetTime = " + String.valueOf(this.duration));
        temp = settings.getString("show_list", null);
        if (temp != null && temp.length() > 0) {
            ServerHosts.log("loadFromLocation showList = " + temp);
            if (this.showList == null) {
                this.showList = new ArrayList<>();
            }
            // Stored as one comma-joined string, so "a,b" loads as two entries; entries must hold
            // no comma.
            String[] adStrings = temp.split(",");
            for (int index = 0; index < adStrings.length; ++index) {
                this.showList.add(adStrings[index]);
                ServerHosts.log("loadFromLocation showList["+String.valueOf(index)+"] = " + adStrings[index]);
            }
        }
    }
    
    private void saveToPreferences() {
        String className = this.getClass().getName();
        SharedPreferences settings = this.context.getSharedPreferences(className, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = settings.edit();
        String temp = this.updateTime;
        if(temp != null && temp.length() > 0) {
            sharedPreferencesEditor.putString("lastTime", temp);
            ServerHosts.log("saveToLocation updateTime = " + temp);
        }
        sharedPreferencesEditor.putLong("start_time", this.startTime);
        ServerHosts.log("saveToLocation startTime = " + String.valueOf(this.startTime));
        sharedPreferencesEditor.putInt("duration", this.duration);
        ServerHosts.log("saveToLocation resetTime = " + String.valueOf(this.duration));
        // A null list writes nothing, leaving the previously stored show_list in place. An empty
        // list clears it.
        if (this.showList != null && this.showList.size() > 0) {
            if (1 == this.showList.size()) {
                sharedPreferencesEditor.putString("show_list", this.showList.get(0));
                ServerHosts.log("saveToLocation showList = " + this.showList.get(0));
            } else {
                // Joins entries with commas, e.g. [a, b, c] becomes a,b,c, the form
                // loadFromPreferences splits.
                temp = this.showList.get(0);
                for (int index = 1; index < this.showList.size(); ++index) {
                    temp += "," + this.showList.get(index);
                }
                sharedPreferencesEditor.putString("show_list", temp);
                ServerHosts.log("saveToLocation showList = " + temp);
            }
        } else if (this.showList != null) {
            sharedPreferencesEditor.remove("show_list");
        }
        sharedPreferencesEditor.commit();
    }
    
    private void loadFromJSON(JSONObject data) {
        if (data != null) {
            JSONArray array = null;
            try {
                if (data.has("level")) {
                    this.levelList = new ArrayList<>();
                    // The same array is reused below as the new show list if lastTime has changed.
                    array = data.getJSONArray("level");
                    for (int i = 0; i < array.length(); ++i) {
                        this.levelList.add(array.getString(i));
                    }
                }
                // getString throws when lastTime is missing, so the JSON is then only partly
                // applied: levelList may already be set, but nothing else changes.
                String tempTime = data.getString("lastTime");
                // A matching stamp, compared case-insensitively, keeps the stored progress; only a
                // new stamp resets the window and restarts the show list from the level array.
                if (this.updateTime == null || !this.updateTime.equalsIgnoreCase(tempTime)) {
                    this.updateTime = tempTime;
                    this.startTime = -1;
                    this.duration = -1;
                    if (data.has("duration")) {
                        // Going through String.valueOf accepts both a number and a numeric string,
                        // e.g. 3600 or "3600".
                        String tempObject = String.valueOf(data.get("duration"));
                        this.duration = Integer.valueOf(tempObject);
                    }
                    // Without a level array the stored show list is kept, even though the stamp
                    // changed.
                    if (array != null) {
                        this.showList = new ArrayList<>();
                        for (int index = 0; index < array.length(); ++index) {
                            this.showList.add(array.getString(index));
                        }
                    }
                    this.saveToPreferences();
                }
            } catch (JSONException e) {
                ServerHosts.log("TGSDKADRecoard loadFromJSON Error : " + e.getLocalizedMessage());
            }
        }
    }
    
    public final boolean hasAdsToShow() {
        // Needs levelList too, so entries restored from preferences alone do not count until the
        // server JSON supplies a level array.
        return (this.showList != null
                && this.levelList != null
                && this.levelList.size() != 0
                && this.showList.size() > 0);
    }
    
    public final void refreshIfExpired() {
        if (0 <= this.startTime && 0 <= this.duration) {
            long now = System.currentTimeMillis() / 1000;
            // E.g. with start 1000 and duration 3600, at now 4600 the difference 3600 meets the
            // bound and the list refreshes.
            if (now - this.startTime >= this.duration) {
                ServerHosts.log("Refresh because " + String.valueOf(now) + " - " + String.valueOf(this.startTime) 
                        + " = " + String.valueOf(now - this.startTime) + " >= " + String.valueOf(this.duration));
                // The next window starts at the next removeShowAt call, not now.
                this.startTime = -1;
                // With no level data the show list is left as it is, but the window is still
                // reset.
                if (this.levelList != null && this.levelList.size() > 0) {
                    this.showList = new ArrayList<>();
                    for (int index = 0; index < this.levelList.size(); ++index) {
                        this.showList.add(this.levelList.get(index));
                    }
                }
                this.saveToPreferences();
            }
        }
    }
    
    public final List<String> getShowList() {
        // Returns null, not an empty list, when nothing is to be shown; otherwise indices match
        // showList, so removeShowAt can take them.
        ArrayList<String> list = null;
        if (this.hasAdsToShow()) {
            list = new ArrayList<>();
            for (int index = 0; index < this.showList.size(); ++index) {
                // Entries carry a 6-character prefix before the ad name.
                list.add(this.showList.get(index).substring(6));
            }
        }
        return list;
    }
    
    public final void removeShowAt(int index) {
        // The first removal after a reset starts the refresh window.
        if (0 > this.startTime) {
            this.startTime = System.currentTimeMillis() / 1000;
        }
        // An index past the end is ignored, yet state is still saved; a negative index would throw
        // from remove.
        if (this.showList != null && this.showList.size() > index) {
            this.showList.remove(index);
        }
        this.saveToPreferences();
        ServerHosts.log("remove showList at " + String.valueOf(index));
    }
    
}
