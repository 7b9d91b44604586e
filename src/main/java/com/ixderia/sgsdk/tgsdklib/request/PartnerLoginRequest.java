/*
 * Logs in through a partner account by adding the user/login action, partner uid and partner id to
 * the account query.
 */
package com.ixderia.sgsdk.tgsdklib.request;

public final class PartnerLoginRequest extends AccountRequest {

    public String uid;
    public String parterId;

    @Override
    protected final void addCommonParams(){
        super.addCommonParams();
        params.put("c", "user");
        params.put("a", "login");
        params.put("p_uid",uid);
        params.put("p_parter",parterId);
        params.put("type", "parter");
    }

}
