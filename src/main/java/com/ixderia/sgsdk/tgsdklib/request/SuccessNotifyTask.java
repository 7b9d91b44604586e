package com.ixderia.sgsdk.tgsdklib.request;

import java.util.Map;

/**
 * Delivers a request's result to its listener, read when run.
 */
final class SuccessNotifyTask implements Runnable {
    private BaseRequest request;
    private Map<String, String> root;

    SuccessNotifyTask(BaseRequest request, Map<String, String> root) {
        this.request = request;
        this.root = root;
    }

    @Override
    public final void run() {
        this.request.listener.onSuccess(this.request, this.root);
    }
}
