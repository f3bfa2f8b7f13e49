/*
 * Obtains a registrar keyed by the view type and registers WebFactory for that same key, using the
 * registrar's messenger.
 */
package com.pelrezo.flutter_worker.web;

import io.flutter.plugin.common.PluginRegistry;

public class RegisterWeb {
    public static void registerWith(PluginRegistry pluginRegistry) {
        final String key = "worker.flutter.io/webview";
        final PluginRegistry.Registrar registrar = pluginRegistry.registrarFor(key);
        registrar.platformViewRegistry().registerViewFactory(key, new WebFactory(registrar.messenger()));
    }
}
