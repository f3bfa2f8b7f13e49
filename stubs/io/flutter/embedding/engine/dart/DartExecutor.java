// Stand-in for the Flutter engine (the host): the messenger between the app's channel handlers and
// Dart. No Dart runs here: Dart's end (dartInvoke, sentToDart, eventsSentToDart) is driven by the
// tests and the README's example, which play the Dart side of the app.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final Map<String, List<ByteBuffer>> toDart = new HashMap<>();
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        toDart.computeIfAbsent(channel, k -> new ArrayList<>()).add(message);
        if (callback != null) {
            // Dart sets no handlers of its own here, so it answers as an unhandled message.
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Channels that have a handler on the app's side. */
    public Set<String> getChannels() {
        return handlers.keySet();
    }

    /** Dart calls a method on a channel of the app; the reply fills in when the app answers. */
    public Reply dartInvoke(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.received = true;
            reply.notImplemented = true;
            return reply;
        }
        handler.onMessage(codec.encodeMethodCall(new MethodCall(method, arguments)), envelope -> {
            reply.received = true;
            if (envelope == null) {
                reply.notImplemented = true;
                return;
            }
            List<?> decoded = codec.decodeEnvelope(envelope);
            if (((Integer) decoded.get(0)) == 0) {
                reply.result = decoded.get(1);
            } else {
                reply.errorCode = (String) decoded.get(1);
                reply.errorMessage = (String) decoded.get(2);
            }
        });
        return reply;
    }

    /** The method calls that the app has invoked on a channel toward Dart, oldest first. */
    public List<MethodCall> sentToDart(String channel) {
        List<MethodCall> calls = new ArrayList<>();
        for (ByteBuffer message : toDart.getOrDefault(channel, new ArrayList<>())) {
            calls.add(codec.decodeMethodCall(message));
        }
        return calls;
    }

    /** The events that the app has emitted on an event channel, oldest first. */
    public List<Object> eventsSentToDart(String channel) {
        List<Object> events = new ArrayList<>();
        for (ByteBuffer message : toDart.getOrDefault(channel, new ArrayList<>())) {
            events.add(message == null ? null : codec.decodeEnvelope(message).get(1));
        }
        return events;
    }

    public static final class Reply {
        public boolean received;
        public boolean notImplemented;
        public Object result;
        public String errorCode;
        public String errorMessage;
    }
}
