/*
 * Pair of outcome callbacks, dispatched by BaseRequest through TGSDK.runAtUIThread.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import java.util.Map;

public interface RequestListener {
	void onSuccess(BaseRequest request, Map<String, String> root);
	void onError(BaseRequest request, String error);
}
