/*
 * Creates GetAllFavoritesUseCase objects for Dagger from an IFavoritesRepository provider. create
 * wraps the provider, and get resolves a repository and passes it through newInstance, the one
 * place the constructor is called.
 */
package com.zaltanor.easyfind.domain.usecase.db.favorites;

import com.zaltanor.easyfind.data.datasource.db.favorites.IFavoritesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAllFavoritesUseCase_Factory implements Factory<GetAllFavoritesUseCase> {
  private final Provider<IFavoritesRepository> repositoryProvider;

  public GetAllFavoritesUseCase_Factory(Provider<IFavoritesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetAllFavoritesUseCase get() {
    // Nothing is cached: each call constructs another use case around whatever repository the
    // provider returns.
    return newInstance(repositoryProvider.get());
  }

  public static GetAllFavoritesUseCase_Factory create(
      Provider<IFavoritesRepository> repositoryProvider) {
    return new GetAllFavoritesUseCase_Factory(repositoryProvider);
  }

  public static GetAllFavoritesUseCase newInstance(IFavoritesRepository repository) {
    return new GetAllFavoritesUseCase(repository);
  }
}
