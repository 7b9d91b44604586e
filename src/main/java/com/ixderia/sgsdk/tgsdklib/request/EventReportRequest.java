/*
 * Builds one analytics event as a JSON body and POSTs it to the client API host, instead of using
 * the base class's query-string GET. The constructor fixes the whole payload, including the
 * timestamp and network type, as a string at creation time; fromJson rebuilds a request from such
 * a stored string. execute is overridden to send that payload and reports through
 * EventReportCallback. addCommonParams and parseResponse are emptied here, because params is never
 * read and nothing is parsed in this class. requestSeq, lastResponseTime and enabled are public
 * state for outside code; nothing in this class reads them.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.TGSDK;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventReportRequest extends BaseRequest {

    /**
     * The device string has the form brand_model_release. It is computed once when the class loads
     * and shared by every event.
     */
    private static final String systemInfo;
    static {
        systemInfo = android.os.Build.BRAND+"_"+android.os.Build.MODEL+"_"+android.os.Build.VERSION.RELEASE;
    }

    public int requestSeq = 0;
    public long lastResponseTime = -1;
    public boolean enabled = true;

    private String counterId = null;
    private String payload = null;

    /**
     * Used only by fromJson, which then sets counterId and payload directly.
     */
    private EventReportRequest(){

    }

    public EventReportRequest(String counterId, HashMap<String,String> metaData) {
        this.counterId = counterId;

        JSONObject jsonBody = new JSONObject();
        JSONObject mData = new JSONObject();
        try {
            // Caller metadata is copied first, so the "udid", "net" and "system" values written
            // afterwards replace any caller keys with those names.
            if(metaData != null && !metaData.isEmpty()){
                Iterator<String> iter = metaData.keySet().iterator();
                while(iter.hasNext()){
                    String key = iter.next();
                    String value = metaData.get(key);
                    mData.put(key,value);
                }
            }
            mData.put("udid", TGSDK.getInstance().androidId);
            {
                // TGSDK.isWIFI codes map as 0 to "3g", 1 to "wifi" and 2 to "unknow". Any other
                // value leaves "net" out of the metadata.
                int daNetType = TGSDK.isWIFI();
                if (0 == daNetType) {
                    mData.put("net", "3g");
                } else if (1 == daNetType) {
                    mData.put("net", "wifi");
                } else if (2 == daNetType) {
                    mData.put("net", "unknow");
                }
            }
            mData.put("system", systemInfo);
            jsonBody.put("appid",TGSDK.getInstance().appId);
            jsonBody.put("publisherid",TGSDK.getInstance().publisherId);
            jsonBody.put("channelid",TGSDK.getInstance().channelId);
            String tgid = TGSDK.getInstance().userId;
            if(tgid == null){
                tgid = "";
            }
            jsonBody.put("userid",tgid);
            jsonBody.put("counterid",this.counterId);
            jsonBody.put("version","1.3.9.0.13");
            jsonBody.put("platform","2");
            // Milliseconds become whole seconds by integer division, for example 12345678 becomes
            // "12345".
            jsonBody.put("time",String.valueOf(System.currentTimeMillis()/1000));
            // The metadata goes into the body as a JSON-encoded string field, not as a nested
            // object, so the receiver has to parse it a second time.
            jsonBody.put("metadata",mData.toString());
            this.payload = jsonBody.toString();
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        }
    }

    /**
     * The given string becomes the payload verbatim; only "counterid" is read from it.
     * String.valueOf turns a numeric id into text. Malformed JSON or a missing counterid throws
     * the JSONException unchecked, through sneakyThrow.
     */
    public static EventReportRequest fromJson(String json){
        try {
            JSONObject jo = new JSONObject(json);
            EventReportRequest o = new EventReportRequest();
            o.counterId = String.valueOf(jo.get("counterid"));
            o.payload = json;
            return o;
        }catch (JSONException jsonEx){
            throw sneakyThrow(jsonEx);
        }
    }

    public final String getCounterId() {
        return counterId;
    }

    public final String getPayload(){
        return payload;
    }

    @Override
    protected final String getUrl() {
        String testSite = ServerHosts.getClientApiHost();
        if (testSite != null) {
            // The scheme rule matches the base class. The path is joined with exactly one slash,
            // so a host with or without a trailing "/" ends in "/api_client.php".
            if (!testSite.startsWith("http")) {
                testSite = "http://" + testSite;
            }
            if (testSite.endsWith("/")) {
                testSite = testSite + "api_client.php";
            }else {
                testSite = testSite + "/api_client.php";
            }
        }
        // Stays null when no client host is known; execute then reports "Test site not ready".
        return testSite;
    }

    @Override
    protected final void addCommonParams(){

    }

    @Override
    protected final Map<String, String> parseResponse(final JSONObject root){
        return  null;
    }

    @Override
    public final void execute(){
        try {
            final String daUrl = getUrl();
            if (daUrl == null) {
                notifyError("Test site not ready");
                return;
            }
            final URL url = new URL(daUrl);
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), payload);

            final Request request = new Request.Builder().url(url)
                    .addHeader("User-Agent","TGSDK")
                    .addHeader("Content-Type","application/json")
                    .addHeader("Accept","application/json")
                    .post(requestBody)
                    .build();

            // Replies go to EventReportCallback, not to ResponseCallback, so this class's
            // parseResponse is not part of this flow.
            client.newCall(request).enqueue(new EventReportCallback(this));
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            notifyError(ex.getLocalizedMessage());
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
