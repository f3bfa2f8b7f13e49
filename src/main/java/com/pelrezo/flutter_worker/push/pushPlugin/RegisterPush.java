/*
 * Registers the shared FlutterPush channel handler with a Flutter engine by either plugin path:
 * the static registerWith for the older registry, keyed by the channel name, or onAttachedToEngine
 * for the current embedding. Both hand the engine's messenger to the same FlutterPush instance.
 * The detach and activity callbacks do nothing, so the instance stays bound to the last messenger.
 */
package com.pelrezo.flutter_worker.push.pushPlugin;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;

public class RegisterPush implements FlutterPlugin, ActivityAware {
    public static void registerWith(PluginRegistry registry) {
        PluginRegistry.Registrar registrar = registry.registrarFor("worker.flutter.io/push");
        FlutterPush.getInstance().registerWith(registrar.messenger());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        FlutterPush.getInstance().registerWith(binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivity() {
    }
}
