/*
 * Logs in with a username and password, added as query parameters on top of the account parameters
 * and user id.
 */
package com.ixderia.sgsdk.tgsdklib.request;

public final class UserLoginRequest extends AccountRequest {

	public String username;
	public String password;

    @Override
    protected final void addCommonParams(){
        super.addCommonParams();
        params.put("c", "user");
        params.put("a", "login");
        params.put("username", username);
        params.put("password", password);
    }

}
