// Stand-in for the Flutter engine (the host): hands an ActivityAware plug-in its Activity.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
