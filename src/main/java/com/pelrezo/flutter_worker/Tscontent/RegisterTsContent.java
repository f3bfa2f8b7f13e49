/*
 * Registers a platform view factory under the view type "io.flutter.plugins/TsContent", through
 * either the older registrar path or the plugin-binding path, so Flutter can create the native
 * content views on request. Both paths pass the engine's binary messenger to the factory.
 */
package com.pelrezo.flutter_worker.Tscontent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;

public class RegisterTsContent implements FlutterPlugin, ActivityAware {
    public static void registerWith(PluginRegistry registry) {
        PluginRegistry.Registrar registrar = registry.registrarFor("io.flutter.plugins/TsContent");
        TsContentViewFactory factory = new TsContentViewFactory(registrar.messenger());
        // Flutter looks up this factory by the exact view type string, so it must match the one
        // the Dart side requests.
        registrar.platformViewRegistry().registerViewFactory("io.flutter.plugins/TsContent",factory);
    }
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        TsContentViewFactory factory = new TsContentViewFactory(binding.getBinaryMessenger());
        binding.getPlatformViewRegistry()
                .registerViewFactory("io.flutter.plugins/TsContent", factory);
    }
    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }


    /**
     * Activity callbacks do nothing; registration depends only on the engine attachment.
     */
    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivity() {

    }
}
