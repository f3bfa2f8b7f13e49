/*
 * Gets a registrar keyed by the view type and passes it to RegisterWeb for registration.
 */
package com.pelrezo.flutter_worker.webView;

import io.flutter.plugin.common.PluginRegistry;

public class WebRegister {
    public static void registerWith(PluginRegistry pluginRegistry) {
        RegisterWeb.registerWith(pluginRegistry.registrarFor("worker.flutter.io/webview"));
    }
}
