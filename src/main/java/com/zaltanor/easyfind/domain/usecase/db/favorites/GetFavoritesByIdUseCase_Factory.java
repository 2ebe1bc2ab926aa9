/*
 * Dagger factory that yields GetFavoritesByIdUseCase, built around the IFavoritesRepository its
 * provider supplies.
 */
package com.zaltanor.easyfind.domain.usecase.db.favorites;

import com.zaltanor.easyfind.data.datasource.db.favorites.IFavoritesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetFavoritesByIdUseCase_Factory implements Factory<GetFavoritesByIdUseCase> {
  private final Provider<IFavoritesRepository> repositoryProvider;

  public GetFavoritesByIdUseCase_Factory(Provider<IFavoritesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetFavoritesByIdUseCase get() {
    // Resolves the repository only when a use case is requested, not when the factory is created.
    return newInstance(repositoryProvider.get());
  }

  public static GetFavoritesByIdUseCase_Factory create(
      Provider<IFavoritesRepository> repositoryProvider) {
    return new GetFavoritesByIdUseCase_Factory(repositoryProvider);
  }

  /**
   * Static entry point that lets a caller with an existing repository build the use case without
   * any provider.
   */
  public static GetFavoritesByIdUseCase newInstance(IFavoritesRepository repository) {
    return new GetFavoritesByIdUseCase(repository);
  }
}
