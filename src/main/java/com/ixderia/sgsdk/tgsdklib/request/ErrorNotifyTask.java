package com.ixderia.sgsdk.tgsdklib.request;

/**
 * Delivers a request's error to its listener, read when run.
 */
final class ErrorNotifyTask implements Runnable {
    private BaseRequest request;
    private String error;

    ErrorNotifyTask(BaseRequest request, String error) {
        this.request = request;
        this.error = error;
    }

    @Override
    public final void run() {
        this.request.listener.onError(this.request, this.error);
    }
}
