/*
 * Registers MainViewModel for Hilt's view model lookup. BindsModule puts the view model into a
 * string-keyed map of ViewModel, and KeyModule adds the same class-name string to the key set, so
 * the map entry and its key line up.
 */
package com.zaltanor.easyfind.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zaltanor.easyfind.presentation.MainViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Same string as the StringKey on binds, which ties this key to that map entry.
      return "com.zaltanor.easyfind.presentation.MainViewModel";
    }
  }
}
