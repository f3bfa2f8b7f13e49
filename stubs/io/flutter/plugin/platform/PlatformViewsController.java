// Stand-in for the Flutter engine (the host): keeps the registered view factories and, as the
// engine does when Dart asks on "flutter/platform_views", creates ("create" {id, viewType, params})
// and disposes ("dispose" id) platform views.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PlatformViewsController implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private Context context;

    public PlatformViewsController(BinaryMessenger messenger, Context context) {
        this.context = context;
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            if (call.method.equals("create")) {
                Map<?, ?> args = (Map<?, ?>) call.arguments;
                int id = (Integer) args.get("id");
                PlatformViewFactory factory = factories.get((String) args.get("viewType"));
                if (factory == null) {
                    result.error("error", "unregistered view type: " + args.get("viewType"), null);
                    return;
                }
                byte[] params = (byte[]) args.get("params");
                Object decoded = params == null ? null
                        : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
                // Size and direction arguments are ignored, and the view is only stored in this
                // map, never added to a view hierarchy as Flutter does.
                views.put(id, factory.create(this.context, id, decoded));
                result.success(id);
            } else if (call.method.equals("dispose")) {
                PlatformView view = views.remove((Integer) call.arguments);
                if (view != null) {
                    view.dispose();
                }
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    /** The activity once the engine is attached to one; views are created in its context. */
    public void attach(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    public Set<String> getViewTypes() {
        return factories.keySet();
    }

    public PlatformView getPlatformViewById(int id) {
        return views.get(id);
    }
}
