/*
 * Registers a partner account with the same uid and partner parameters as PartnerRegisterRequest,
 * and also sends "info" and "setserver". It records whether the reply marks the user as new, then
 * hands the rest of the parsing to AccountRequest.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PartnerRegisterInfoRequest extends AccountRequest {

    public String uid;
    public String parterId;

	/**
	 * Becomes true only when user.is_new equals 1. It is reset to false only on a JSONException,
	 * so once true it stays true across later replies that lack the flag.
	 */
	private boolean isNew = false;

	public final boolean isNewUser() {
		return isNew;
	}

    @Override
    protected final void addCommonParams(){
        super.addCommonParams();
        params.put("c", "user");
        params.put("a", "register");
        params.put("p_uid",uid);
        params.put("p_parter",parterId);
        params.put("type", "parter");
        params.put("info", "true");
		params.put("setserver", "1");
    }

	@Override
	protected final Map<String,String> parseResponse(final JSONObject root) {
		try {
			if (root.has("user")) {
				JSONObject user = root.getJSONObject("user");
				if (user.has("is_new")) {
					int isNewNum = user.getInt("is_new");
					if (1 == isNewNum) {
						isNew = true;
					}
				}				
			}
		} catch (JSONException e) {
			isNew = false;
		}
		// The result map comes from the AccountRequest parsing whether or not the flag could be
		// read.
		return super.parseResponse(root);
	}
}
