/*
 * Gives the application its dependency injection. The component manager creates the singleton
 * component when first asked, and onCreate injects the application's own fields from it before the
 * platform's onCreate runs. The component is built with the application itself as its context
 * module, so the whole singleton graph sees this instance as the application context.
 */
package com.zaltanor.easyfind;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of {@link FindApplication}, as Hilt writes it: holds the singleton component, built
 * by Dagger from FindApplication_HiltComponents.SingletonC on first use.
 */
public abstract class Hilt_FindApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Set before the injector runs, so a second call to hiltInternalInject, even one made during
   * injection, does nothing.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerFindApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_FindApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection must come before super.onCreate so the fields are ready for anything started
    // there.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((FindApplication_GeneratedInjector) generatedComponent()).injectFindApplication(UnsafeCasts.<FindApplication>unsafeCast(this));
    }
  }
}
