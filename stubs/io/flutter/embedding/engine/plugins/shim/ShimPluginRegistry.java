// Stand-in for the Flutter engine (the host): the legacy PluginRegistry over an engine, for
// plug-ins that register through a Registrar.
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class ShimPluginRegistry implements PluginRegistry {
    private final FlutterEngine flutterEngine;

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        // A repeated key gets a new registrar here, while Flutter's shim throws for a key already
        // in use.
        return new Registrar() {
            @Override
            public Activity activity() {
                return flutterEngine.getActivity();
            }

            @Override
            public BinaryMessenger messenger() {
                return flutterEngine.getDartExecutor();
            }

            @Override
            public PlatformViewRegistry platformViewRegistry() {
                return flutterEngine.getPlatformViewsController();
            }
        };
    }
}
