package com.ixderia.sgsdk.tgsdklib.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.request.EventReportRequest;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Events not yet delivered, kept oldest first as one JSON array of payloads in the SDK's
 * SharedPreferences, so they outlive the process.
 */
public final class EventStore {
    private static final EventStore instance = new EventStore();

    private EventStore() {
    }

    public static EventStore getInstance() {
        return instance;
    }

    /** Keeps the request's payload after the ones already kept. */
    public synchronized void add(EventReportRequest request) {
        JSONArray events = load();
        events.put(request.getPayload());
        save(events);
    }

    /** Removes the oldest kept event and returns it as a request, or null when none is kept. */
    public synchronized EventReportRequest nextPendingRequest() {
        JSONArray events = load();
        if (events.length() == 0)
            return null;
        String payload = events.optString(0);
        events.remove(0);
        save(events);
        return EventReportRequest.fromJson(payload);
    }

    private SharedPreferences preferences() {
        return TGSDK.getInstance().getContext().getSharedPreferences("com.ixderia.tgsdk", Context.MODE_PRIVATE);
    }

    private JSONArray load() {
        try {
            return new JSONArray(preferences().getString("pendingEvents", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void save(JSONArray events) {
        preferences().edit().putString("pendingEvents", events.toString()).apply();
    }
}
