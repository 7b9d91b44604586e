package com.ixderia.sgsdk.tgsdklib;

import android.content.Context;
import android.util.Log;

import com.ixderia.sgsdk.tgsdklib.request.RequestListener;
import com.ixderia.sgsdk.tgsdklib.request.UpdateCheckRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Server addresses and SDK settings. Both live in the TGSDK config map: an XML asset fills it,
 * one element per entry (the tag is the key, the text the value), and each host getter reads the
 * key named after it.
 */
public final class ServerHosts {

    /** The SDK's own config asset, used when the app names none or its asset cannot be read. */
    public static final String DEFAULT_CONFIG = "tgsdk_default.xml";

    private ServerHosts() {
    }

    public static void loadConfig(Context context, String name)
            throws ParserConfigurationException, SAXException, IOException {
        InputStream in = context.getAssets().open(name);
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            NodeList entries = root.getChildNodes();
            for (int i = 0; i < entries.getLength(); ++i) {
                Node entry = entries.item(i);
                if (entry.getNodeType() == Node.ELEMENT_NODE)
                    TGSDK.setSDKConfig(entry.getNodeName(), entry.getTextContent().trim());
            }
        } finally {
            in.close();
        }
    }

    public static void loadDefaultConfig(Context context) {
        try {
            loadConfig(context, DEFAULT_CONFIG);
        } catch (Exception e) {
            log("Default config not loaded : " + e.getLocalizedMessage());
        }
    }

    /**
     * Asks the server for the current promo plist; force drops the stored plist version first so
     * the plist is downloaded again.
     */
    public static void fetchConfig(boolean force, RequestListener listener) {
        if (force)
            TGSDK.setSDKConfig("version", null);
        UpdateCheckRequest request = new UpdateCheckRequest();
        request.listener = listener;
        request.execute();
    }

    public static String getArea(Locale locale) {
        return locale == null ? "" : locale.getCountry();
    }

    public static String getStoragePath() {
        return TGSDK.getInstance().getContext().getFilesDir().getAbsolutePath();
    }

    public static void log(String msg) {
        if (TGSDK.getInstance().debugEnabled)
            Log.d("TGSDK", msg);
    }

    public static String getServerUrl() {
        return TGSDK.getSDKConfig("ServerUrl");
    }

    public static String getDefaultServerUrl() {
        return TGSDK.getSDKConfig("DefaultServerUrl");
    }

    public static String getOpenApiHost() {
        return TGSDK.getSDKConfig("OpenApiHost");
    }

    public static String getClientApiHost() {
        return TGSDK.getSDKConfig("ClientApiHost");
    }

    public static String getApiHost() {
        return TGSDK.getSDKConfig("ApiHost");
    }

    public static String getFallbackApiHost() {
        return TGSDK.getSDKConfig("FallbackApiHost");
    }
}
