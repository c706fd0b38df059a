/*
 * Collects analytics messages from UBTBusinessManager, converts each one into a UbtDataModel and
 * appends them to a shared queue that registered consumers read. startListening registers one
 * data-message listener. Each batch it delivers goes through toUbtEvent, has its null results
 * dropped, and is passed to addEvents, which appends the batch to the queue and hands the whole
 * queue to every QueueConsumer. One instance serves the process through InstanceHolder, and clear
 * empties the queue without notifying consumers.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ctrip.ubt.mobile.UBTBusinessManager;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.UBTDataType;
import com.ctrip.ubt.mobile.util.TypeConvertUtil;
import com.ctrip.ubt.protobuf.Payload;

import ctrip.flipper.appconsole.DevClientDataQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UbtDataCollector {
    public static UbtDataCollector getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * This value is read only when an instance's queue field is built, so assigning it later does
     * not reach a queue that already exists.
     */
    public static int maxQueueSize = 200;

    public DevClientDataQueue<UbtDataModel> queue = new DevClientDataQueue<>(
            maxQueueSize);
    /**
     * Nothing here removes entries, so this list only grows.
     */
    public final List<QueueConsumer> listeners = new ArrayList<>();

    /**
     * A null or empty batch returns false and notifies no one. Otherwise consumers receive the
     * same queue object that already held the earlier events, not just the new batch.
     */
    public boolean addEvents(List<UbtDataModel> messages) {
        if (messages == null || messages.isEmpty()) {
            return false;
        }

        queue.addAll(messages);
        notifyListeners(queue);
        return true;
    }

    public void clear() {
        // Exceptions from the queue are printed and swallowed.
        try {
            if (queue != null) {
                queue.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface QueueConsumer {
        void consume(DevClientDataQueue<UbtDataModel> queue);
    }

    public DevClientDataQueue<UbtDataModel> getQueue() {
        return queue;
    }

    public static UbtDataModel convertMessage(UbtDataCollector collector, Message message) {
        return collector.toUbtEvent(message);
    }

    public final UbtDataModel toUbtEvent(Message message) {
        // Null is returned only for a null message or payload; every other message yields a model.
        // The type id is compared with each UBTDataType ordinal in turn, so an id that matches
        // none gives a model with no fields set. An exception thrown partway through is printed
        // and leaves a partly filled model.
        if (message == null || message.getPayload() == null) {
            return null;
        }
        UbtDataModel eventModel = new UbtDataModel();
        try {
            final Payload payload = message.getPayload();
            if (UBTDataType.m_pv.ordinal() == message.getTypeId()) {
                eventModel.type = UBTDataType.m_pv.name();
                // When the type matches but its sub-payload is missing, only type is set. Page
                // views fill neither page nor value.
                if (payload.pv != null) {
                    eventModel.key = payload.pv.page;
                    eventModel.timestamp = payload.pv.ts;
                    eventModel.pvid = payload.pv.pvid;

                    eventModel.data = TypeConvertUtil.mapFieldEntryToMap(payload.pv.extra_data);
                }
            } else if (UBTDataType.m_metric.ordinal() == message.getTypeId()) {
                eventModel.type = UBTDataType.m_metric.name();
                if (payload.metric != null) {
                    eventModel.key = payload.metric.metric_name;
                    eventModel.value = payload.metric.metric_value;
                    eventModel.timestamp = payload.metric.ts;
                    eventModel.pvid = payload.metric.pvid;
                    eventModel.page = payload.metric.page;

                    eventModel.data = TypeConvertUtil.mapFieldEntryToMap(payload.metric.tags);
                }

            } else if (UBTDataType.m_monitor.ordinal() == message.getTypeId()) {
                eventModel.type = UBTDataType.m_monitor.name();
                if (payload.monitor != null) {
                    eventModel.key = payload.monitor.metric_name;
                    eventModel.value = payload.monitor.metric_value;
                    eventModel.timestamp = payload.monitor.ts;
                    eventModel.pvid = payload.monitor.pvid;
                    eventModel.page = payload.monitor.page;

                    eventModel.data = TypeConvertUtil.mapFieldEntryToMap(payload.monitor.tags);
                }

            } else if (UBTDataType.m_action.ordinal() == message.getTypeId()) {
                eventModel.type = UBTDataType.m_action.name();
                if (payload.action != null) {
                    eventModel.key = payload.action.action_code;
                    eventModel.timestamp = payload.action.ts;
                    eventModel.pvid = payload.action.pvid;
                    eventModel.page = payload.action.page;

                    eventModel.data = TypeConvertUtil.mapFieldEntryToMap(payload.action.extra_data);
                }
            } else if (UBTDataType.m_trace.ordinal() == message.getTypeId()) {
                eventModel.type = UBTDataType.m_trace.name();
                if (payload.trace != null) {
                    // The raw trace text from getTraceRawData both chooses the reported type and
                    // becomes the event data.
                    Map<String, String> maps = TypeConvertUtil.mapFieldEntryToMap(payload.trace.extra_data);
                    eventModel.key = payload.trace.trace_code;
                    eventModel.timestamp = payload.trace.ts;
                    eventModel.pvid = payload.trace.pvid;
                    eventModel.page = payload.trace.page;
                    String data = TypeConvertUtil.getTraceRawData(maps);
                    // traces carrying the hermes classifier are reported as devtrace
                    if (!TextUtils.isEmpty(data) && data.contains("$.ubt.hermes.topic.classifier")) {
                        eventModel.type = UBTDataType.m_devtrace.name();
                    }
                    // This starts as an empty map so that a skipped or failed parse falls through
                    // to the fallback below. Any Throwable from the JSON parser is swallowed.
                    Map<String, String> parseObject = new HashMap<>();
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            parseObject = JSON
                                    .parseObject(data,
                                            new TypeReference<Map<String, String>>() {
                                            });
                        }
                    } catch (Throwable t) {
                    }
                    // When the text does not parse to a non-empty string map, the whole text goes
                    // under one "data" key. For example, plain text abc that is not a JSON object
                    // ends up as {data=abc}.
                    if (parseObject == null || parseObject.isEmpty()) {
                        parseObject = new HashMap<>();
                        parseObject.put("data", data);
                    }
                    eventModel.data = parseObject;
                }
            } else if (UBTDataType.m_hybrid.ordinal() == message.getTypeId()) {
                eventModel.type = UBTDataType.m_hybrid.name();
                if (payload.hybrid != null) {
                    // The common field serves as the key and also appears in data, alongside the
                    // raw data string.
                    eventModel.key = payload.hybrid.common;
                    eventModel.timestamp = payload.hybrid.ts;
                    eventModel.pvid = payload.hybrid.pvid;
                    eventModel.page = payload.hybrid.page;

                    Map<String, String> maps = new HashMap<>();
                    maps.put("common", payload.hybrid.common);
                    maps.put("data", payload.hybrid.data);
                    eventModel.data = maps;
                }
            } else if (UBTDataType.m_malfunction.ordinal() == message.getTypeId()) {
                eventModel.type = UBTDataType.m_malfunction.name();
                if (payload.malfunction != null) {
                    eventModel.key = payload.malfunction.message;
                    eventModel.timestamp = payload.malfunction.ts;
                    eventModel.pvid = payload.malfunction.pvid;
                    eventModel.page = payload.malfunction.page;

                    eventModel.data = TypeConvertUtil.mapFieldEntryToMap(payload.malfunction.extra_data);
                }
            } else if (UBTDataType.m_exposure.ordinal() == message.getTypeId()) {
                eventModel.type = UBTDataType.m_exposure.name();
                if (payload.exposure != null) {
                    eventModel.key = payload.exposure.key;
                    eventModel.timestamp = payload.exposure.ts;
                    eventModel.pvid = payload.exposure.pvid;
                    eventModel.page = payload.exposure.page;
                    Map<String, String> maps = new HashMap<>();
                    maps.put("message", payload.exposure.data);
                    eventModel.data = maps;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventModel;
    }

    /**
     * Consumers are called synchronously, in registration order, with one shared queue object. An
     * exception thrown by one consumer skips the rest.
     */
    public final void notifyListeners(DevClientDataQueue<UbtDataModel> list) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (QueueConsumer listener : listeners) {
            listener.consume(list);
        }
    }

    public boolean started = false;

    public void startListening() {
        // A repeated call returns here before registering another listener.
        if (started) {
            return;
        }

        UBTBusinessManager.getInstance().openUBTDataMessageListener(true);
        UBTBusinessManager.getInstance().addDataMessageListener(new UBTBusinessManager.IUBTDataMessageListener() {
            @Override
            public void onMessage(List<Message> messages) {
                if (messages == null || messages.isEmpty()) {
                    return;
                }
                // Messages that convert to null are dropped. An all-null batch gives an empty
                // list, which addEvents rejects without notifying anyone.
                List<UbtDataModel> events = new ArrayList<UbtDataModel>();
                for (int i = 0; i < messages.size(); ++i) {
                    UbtDataModel modelTemp = convertMessage(UbtDataCollector.this, messages.get(i));
                    if (modelTemp != null) {
                        events.add(modelTemp);
                    }
                }

                addEvents(events);
            }
        });

        // The flag is set only after both calls succeed, so if either call throws, a later call
        // tries again.
        started = true;
    }

    /**
     * A listener added twice is kept twice and consumes each update twice.
     */
    public void addListener(QueueConsumer listener) {
        if (listener == null) {
            return;
        }

        listeners.add(listener);
    }

    /**
     * The static INSTANCE is built when this class is first initialized, giving one collector per
     * class loader.
     */
    public static class InstanceHolder {
        public static final UbtDataCollector INSTANCE = new UbtDataCollector();

        public static UbtDataCollector getInstance() {
            return INSTANCE;
        }
    }

}
