package com.ixderia.sgsdk.tgsdklib;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Puts each entry of the downloaded promo plist (a flat dict) into the SDK config: strings and
 * numbers as their text, booleans as "true" or "false". Failures are only logged.
 */
final class PromoPListCallback implements Callback {

    /** The entries go to the single SDK's config through the static TGSDK.setSDKConfig. */
    PromoPListCallback(TGSDK sdk) {
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        ServerHosts.log("SGPromoPList not loaded : " + e);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful())
                throw new IOException("HTTP Error : " + response.code());
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(body.byteStream())
                    .getElementsByTagName("dict").item(0).getChildNodes();
            String key = null;
            for (int i = 0; i < nodes.getLength(); ++i) {
                Node node = nodes.item(i);
                if (node.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                String tag = node.getNodeName();
                if (tag.equals("key")) {
                    key = node.getTextContent();
                } else if (key != null) {
                    TGSDK.setSDKConfig(key, tag.equals("true") || tag.equals("false") ? tag : node.getTextContent());
                    key = null;
                }
            }
        } catch (Exception e) {
            ServerHosts.log("SGPromoPList not loaded : " + e);
        }
    }
}
