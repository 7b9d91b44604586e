/*
 * Registers a username and password, sent as query parameters alongside the account parameters and
 * the user id.
 */
package com.ixderia.sgsdk.tgsdklib.request;

public final class UserRegisterRequest extends AccountRequest {

	public String username;
	public String password;

    @Override
    protected final void addCommonParams(){
        super.addCommonParams();
        params.put("c", "user");
        params.put("a", "register");
        params.put("username", username);
        params.put("password", password);
    }

}
