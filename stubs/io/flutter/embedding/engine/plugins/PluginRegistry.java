// Stand-in for the Flutter engine (the host): the engine's registry of plug-ins.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
