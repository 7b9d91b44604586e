package com.ixderia.sgsdk.tgsdklib.request;

import com.ixderia.sgsdk.tgsdklib.store.EventStore;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Result of one event POST. An event that was not delivered is kept in the EventStore for a later
 * checkCounter, unless the request is not enabled for that (heartbeats).
 */
final class EventReportCallback implements Callback {
    private EventReportRequest request;

    EventReportCallback(EventReportRequest request) {
        this.request = request;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        failed(e.getLocalizedMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        response.close();
        if (response.isSuccessful()) {
            request.lastResponseTime = System.currentTimeMillis();
            request.notifySuccess(null);
        } else {
            failed("HTTP Error : " + response.code());
        }
    }

    private void failed(String error) {
        if (request.enabled)
            EventStore.getInstance().add(request);
        request.notifyError(error);
    }
}
