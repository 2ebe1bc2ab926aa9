/*
 * Provides UpdateFavoritesUseCase instances to Dagger, each given an IFavoritesRepository read
 * from the stored provider at the time get is called.
 */
package com.zaltanor.easyfind.domain.usecase.db.favorites;

import com.zaltanor.easyfind.data.datasource.db.favorites.IFavoritesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateFavoritesUseCase_Factory implements Factory<UpdateFavoritesUseCase> {
  private final Provider<IFavoritesRepository> repositoryProvider;

  public UpdateFavoritesUseCase_Factory(Provider<IFavoritesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateFavoritesUseCase get() {
    // Every call returns a separate use case; whether they share a repository depends only on how
    // the provider is bound.
    return newInstance(repositoryProvider.get());
  }

  public static UpdateFavoritesUseCase_Factory create(
      Provider<IFavoritesRepository> repositoryProvider) {
    return new UpdateFavoritesUseCase_Factory(repositoryProvider);
  }

  /**
   * A static constructor call, so it can be used without a factory instance.
   */
  public static UpdateFavoritesUseCase newInstance(IFavoritesRepository repository) {
    return new UpdateFavoritesUseCase(repository);
  }
}
