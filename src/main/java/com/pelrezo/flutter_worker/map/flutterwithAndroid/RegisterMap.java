/*
 * Registers the aMap platform view factory under the view type io.flutter.plugins/aMap, in two
 * ways: through the old registrar API in registerWith and through the plugin binding in
 * onAttachedToEngine. Both paths build the factory from the engine's binary messenger, and the
 * activity callbacks do nothing.
 */
package com.pelrezo.flutter_worker.map.flutterwithAndroid;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;

public class RegisterMap implements FlutterPlugin, ActivityAware {
  public static void registerWith(PluginRegistry registry) {
    final PluginRegistry.Registrar registrar = registry.registrarFor("io.flutter.plugins/aMap");
    BMapViewFactory viewFactory = new BMapViewFactory(registrar.messenger());
    registrar.platformViewRegistry().registerViewFactory("io.flutter.plugins/aMap", viewFactory);
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    BMapViewFactory viewFactory = new BMapViewFactory(binding.getBinaryMessenger());
    binding.getPlatformViewRegistry().registerViewFactory("io.flutter.plugins/aMap", viewFactory);
  }

  /**
   * Nothing is unregistered when the plugin detaches from the engine.
   */
  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {

  }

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
