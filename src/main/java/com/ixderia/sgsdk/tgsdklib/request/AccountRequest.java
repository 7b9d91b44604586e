/*
 * Turns an account server reply into a flat string map and adds the current user id to every query
 * as "tgid". The login and register subclasses add their action parameters on top of this.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRequest extends BaseRequest {
    @Override
	protected Map<String,String> parseResponse(final JSONObject root) {
        try {
            // Only a "user" object that has an "id" counts as a result. Any other reply, including
            // one that throws a JSONException, returns null, and ResponseCallback still passes
            // that null to notifySuccess.
            if (root.has("user")) {
                JSONObject user = root.getJSONObject("user");
                if (user.has("id")) {
                    HashMap<String, String> results = new HashMap<String, String>();
                    Iterator<String> keys = user.keys();
                    while (keys.hasNext()){
                        String key = keys.next();
                        // Every value becomes text through String.valueOf, so {"id":7,"vip":true}
                        // maps to "7" and "true", and a nested object becomes its JSON text.
                        results.put(key,String.valueOf(user.get(key)));
                    }
                    return results;
                }
            }
        } catch (JSONException e) {

        }
        return null;
    }

    @Override
    protected void addCommonParams(){
        super.addCommonParams();
        String tgid = TGSDK.getInstance().userId;
        // A missing user id is sent as an empty tgid instead of the literal "null".
        if(tgid == null){
            tgid = "";
        }
        params.put("tgid",tgid);
    }
}
