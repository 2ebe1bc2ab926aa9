/*
 * Registers SharedViewModel for Hilt's view model lookup. BindsModule maps the class-name key to
 * the view model as a ViewModel, and KeyModule adds that key to the key set.
 */
package com.zaltanor.easyfind.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SharedViewModel_HiltModules {
  private SharedViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zaltanor.easyfind.presentation.SharedViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SharedViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Matches the StringKey on binds exactly; changing one without the other would put the key
      // and the map entry out of step.
      return "com.zaltanor.easyfind.presentation.SharedViewModel";
    }
  }
}
