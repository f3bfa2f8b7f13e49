/*
 * Registers a FlutterVideoViewFactory under the view type "worker.flutter.io/video_player", either
 * through the legacy Registrar or through the embedding plugin callbacks. On the embedding path,
 * onAttachedToEngine only stores the binding. The factory is built and registered in
 * onAttachedToActivity, because it needs the Activity. onAttachedToEngine must therefore run
 * first, or mPluginBinding is still null when it is used.
 */
package com.pelrezo.flutter_video_plugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterVideoPlugin implements FlutterPlugin, ActivityAware {
  /// Kept so the view factory can be registered once an Activity is attached
  FlutterPlugin.FlutterPluginBinding mPluginBinding;

  // Registration for projects using the legacy plugin API.
  public static void registerWith(PluginRegistry.Registrar registrar) {
    // Both paths give the factory the Activity before registering it, so each view it creates gets
    // the Activity at creation.
    FlutterVideoViewFactory viewFactory = new FlutterVideoViewFactory(registrar.messenger());
    viewFactory.configActivity(registrar.activity());
    registrar.platformViewRegistry().registerViewFactory("worker.flutter.io/video_player", viewFactory);
  }


  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    mPluginBinding = flutterPluginBinding;

  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {

  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {

    FlutterVideoViewFactory viewFactory = new FlutterVideoViewFactory(mPluginBinding.getBinaryMessenger());
    viewFactory.configActivity(binding.getActivity());
    // Runs on each onAttachedToActivity call, and each call builds a new factory.
    mPluginBinding.getPlatformViewRegistry().registerViewFactory("worker.flutter.io/video_player", viewFactory);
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
