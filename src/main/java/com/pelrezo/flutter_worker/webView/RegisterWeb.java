/*
 * Registers WebViewFactory, built with the registrar's messenger, under the view type name Flutter
 * requests.
 */
package com.pelrezo.flutter_worker.webView;

import io.flutter.plugin.common.PluginRegistry;

public class RegisterWeb {
    public static void registerWith(PluginRegistry.Registrar registrar) {
        registrar.platformViewRegistry().registerViewFactory("worker.flutter.io/webview", new WebViewFactory(registrar.messenger()));
    }
}
