/*
 * Injects the widget receiver's fields once, on the first broadcast of any kind, then lets the
 * Glance receiver handle the intent.
 */
package com.zaltanor.easyfind.appwidget.receiver;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.CallSuper;
import androidx.glance.appwidget.GlanceAppWidgetReceiver;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of {@link FolderWidgetReceiver}, as Hilt writes it: the fields are injected from the
 * application's singleton component on the first broadcast, before super dispatches it.
 */
public abstract class Hilt_FolderWidgetReceiver extends GlanceAppWidgetReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
    super.onReceive(context, intent);
  }

  /**
   * Double-checked: the volatile flag skips the lock after the first injection. The flag is set
   * only after the injector returns, so a failed injection is tried again on the next broadcast.
   */
  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((FolderWidgetReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectFolderWidgetReceiver(UnsafeCasts.<FolderWidgetReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
