/*
 * Fills the three injectable fields of a FolderWidgetReceiver from providers given at
 * construction. injectMembers asks each provider for a value and writes it straight into the
 * receiver's fields through the static helpers, which other wiring code can also call one at a
 * time. Two of the fields have the same GetAllAppUseCase type but come from separate providers.
 */
package com.zaltanor.easyfind.appwidget.receiver;

import com.zaltanor.easyfind.core.config.LocalConfig;
import com.zaltanor.easyfind.domain.usecase.db.app.GetAllAppUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FolderWidgetReceiver_MembersInjector implements MembersInjector<FolderWidgetReceiver> {
  private final Provider<GetAllAppUseCase> getAllAppUseCaseProvider;

  private final Provider<LocalConfig> localConfigProvider;

  // Same type as getAllAppUseCaseProvider but kept as its own provider, so each of the two
  // receiver fields gets whatever its own provider returns.
  private final Provider<GetAllAppUseCase> getAppUseCaseProvider;

  public FolderWidgetReceiver_MembersInjector(
      Provider<GetAllAppUseCase> getAllAppUseCaseProvider,
      Provider<LocalConfig> localConfigProvider,
      Provider<GetAllAppUseCase> getAppUseCaseProvider) {
    this.getAllAppUseCaseProvider = getAllAppUseCaseProvider;
    this.localConfigProvider = localConfigProvider;
    this.getAppUseCaseProvider = getAppUseCaseProvider;
  }

  public static MembersInjector<FolderWidgetReceiver> create(
      Provider<GetAllAppUseCase> getAllAppUseCaseProvider,
      Provider<LocalConfig> localConfigProvider,
      Provider<GetAllAppUseCase> getAppUseCaseProvider) {
    return new FolderWidgetReceiver_MembersInjector(getAllAppUseCaseProvider, localConfigProvider, getAppUseCaseProvider);
  }

  @Override
  public void injectMembers(FolderWidgetReceiver instance) {
    // Each provider is asked again on every call; nothing is cached in this class.
    injectGetAllAppUseCase(instance, getAllAppUseCaseProvider.get());
    injectLocalConfig(instance, localConfigProvider.get());
    injectGetAppUseCase(instance, getAppUseCaseProvider.get());
  }

  public static void injectGetAllAppUseCase(FolderWidgetReceiver instance,
      GetAllAppUseCase getAllAppUseCase) {
    instance.getAllAppUseCase = getAllAppUseCase;
  }

  public static void injectLocalConfig(FolderWidgetReceiver instance, LocalConfig localConfig) {
    instance.localConfig = localConfig;
  }

  public static void injectGetAppUseCase(FolderWidgetReceiver instance,
      GetAllAppUseCase getAppUseCase) {
    instance.getAppUseCase = getAppUseCase;
  }
}
