/*
 * Satisfies the event channel's converter contract while ignoring message content: every message
 * becomes an event with a new placeholder payload, the current time and an empty map.
 */
package com.dorsadex.studio.launch.client;

import com.dorsadex.spa.core.execution.api.converter.MessageEventConverter;
import com.dorsadex.spa.core.execution.api.event.WorkerEvent;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

class DummyMessageEventConverter implements MessageEventConverter<Object> {

    @Override
    public WorkerEvent<Object> convert(byte[] body, Map<String, Object> headers) {
        return new WorkerEvent<>(new Object(), new Date().getTime(), Collections.emptyMap());
    }
}
