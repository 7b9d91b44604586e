/*
 * OkHttp callback that turns an HTTP reply into a success or error notification on its request. A
 * successful body must be a JSON object whose "optcode" reads "true", in any letter case, to reach
 * parseResponse and notifySuccess. Every other outcome becomes notifyError with a text message:
 * transport failure, non-success status, empty body, unparsable JSON, or a missing or non-true
 * optcode. Whether a listener exists, and the move to the UI thread, are left to BaseRequest's
 * notify methods.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseCallback implements Callback {
    private BaseRequest request = null;
    ResponseCallback(final BaseRequest parent){
        request = parent;
    }
    @Override
    public final void onFailure(Call call, IOException e) {
        request.notifyError(e.getLocalizedMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // string() reads the whole body and closes it, so the body can be read only once.
            final String body = response.body().string();
            if (body != null && body.length() != 0) {
                try {
                    JSONObject parser = new JSONObject(body);
                    if (!parser.has("optcode")) {
                        request.notifyError("optcode not found");
                        return;
                    } else if (String.valueOf(parser.get("optcode")).equalsIgnoreCase("true")) {
                        request.notifySuccess(request.parseResponse(parser));
                    } else {
                        String errCode = "";
                        if (parser.has("errcode")) {
                            // The message is built from parts, for example errcode 5 with message
                            // "bad" gives "5 : bad". Only an errcode gives "5 : ", and neither
                            // field gives an empty string.
                            errCode = parser.get("errcode") + " : ";
                        }
                        String errMsg = errCode;
                        if (parser.has("message")) {
                            errMsg = String.valueOf(parser.get("message"));
                            errMsg = errCode + errMsg;
                        }
                        request.notifyError(errMsg);
                    }
                } catch (JSONException e) {
                    request.notifyError(e.getLocalizedMessage());
                }
            } else {
                request.notifyError("Body is empty");
            }
        } else {
            int statusCode = response.code();
            // Closes the unread response so its connection is released before the error is
            // reported.
            response.close();
            request.notifyError("HTTP Error : " + String.valueOf(statusCode));
        }
    }
}
