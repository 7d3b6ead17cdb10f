/*
 * Records app events in a shared in-memory list that is mirrored to PreferenceStore, and uploads
 * them. init must run first: it ensures a stored device uuid, fills the common request data and
 * the base URL, and reloads the stored events. It then calls send with the previous run's duration
 * before setStartTime. onEvent appends and saves under the list's lock. send takes the list's size
 * together with its JSON, and on success removes only that many leading events, so events added
 * during the request stay.
 */
package com.obsavel.enjoystatisticssdk;

import android.content.Context;
import android.text.TextUtils;

import com.obsavel.enjoystatisticssdk.network.CommonData;
import com.obsavel.enjoystatisticssdk.network.IServerResponseCallback;
import com.obsavel.enjoystatisticssdk.network.NetExecutor;
import com.obsavel.enjoystatisticssdk.util.JsonUtils;
import com.obsavel.enjoystatisticssdk.util.PreferenceStore;
import com.obsavel.enjoystatisticssdk.util.StatLog;

import org.dradelor.videoeditor.database.ConfigServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The statistics SDK: keeps the events of the app with the device's uuid and the last run's
 * duration, and posts them to the statistics endpoint of the app server at start. Events stay
 * stored until the server has taken them.
 */
public class EnjoyStaInternal {

    /** One recorded event. */
    public static class EventData {
        private String eventId;
        private String label;
        private long time;
    }

    /**
     * Every read and write of this list synchronizes on the list itself.
     */
    private static final List<EventData> events = new ArrayList<EventData>();

    public static void init(Context context, int channelId) {
        PreferenceStore.init(context, channelId);
        // A uuid is created only when none is stored, so the same one is kept across runs.
        if (TextUtils.isEmpty(PreferenceStore.getDeviceUuid())) {
            PreferenceStore.saveDeviceUuid(UUID.randomUUID().toString());
        }
        CommonData data = CommonData.getInstance();
        data.setChannel(String.valueOf(channelId));
        data.setPackageName(context.getPackageName());
        try {
            data.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            StatLog.error("no version: " + e.getMessage());
        }
        data.loadData();
        NetExecutor.getInstance().init();
        NetExecutor.getInstance().setBaseUrl(ConfigServer.getAppServer() + "statistics");
        // The list is replaced by the stored events, not merged with them, so events not yet taken
        // by the server are sent again.
        synchronized (events) {
            events.clear();
            events.addAll(PreferenceStore.getEventDatas());
        }
        // The duration stored for the last run is sent before setStartTime is called for this run.
        send(PreferenceStore.getAppDuration());
        data.setStartTime();
    }

    public static void onEvent(String eventId, String label) {
        EventData event = new EventData();
        event.eventId = eventId;
        event.label = label;
        // Seconds since the epoch, not milliseconds.
        event.time = System.currentTimeMillis() / 1000;
        synchronized (events) {
            events.add(event);
            PreferenceStore.saveEventDatas(events);
        }
        CommonData.getInstance().updateCurrentEndTime();
    }

    private static void send(long lastDuration) {
        // The count is taken under the same lock as the JSON, so it matches exactly the events
        // that were sent.
        final int count;
        HashMap<String, String> params = new HashMap<String, String>();
        synchronized (events) {
            count = events.size();
            params.put("events", JsonUtils.toJson(events));
        }
        params.put("duration", String.valueOf(lastDuration));
        params.put("lang", CommonData.getInstance().getLang());
        NetExecutor.getInstance().requestPost("/event.htm", params, new IServerResponseCallback() {
            @Override
            public void onSuccess(String response) {
                synchronized (events) {
                    // Removes the first count events, which are the ones sent. min guards against
                    // the list having become shorter in the meantime, for example after a later
                    // init cleared it.
                    events.subList(0, Math.min(count, events.size())).clear();
                    PreferenceStore.saveEventDatas(events);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Nothing is removed on error, so these events go out again with the next send.
                StatLog.error("statistics not sent: " + code + " " + message);
            }
        });
    }
}
