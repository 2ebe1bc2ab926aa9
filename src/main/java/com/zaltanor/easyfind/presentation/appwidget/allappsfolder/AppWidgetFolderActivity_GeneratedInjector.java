/*
 * Contract a Dagger component implements to inject AppWidgetFolderActivity instances.
 */
package com.zaltanor.easyfind.presentation.appwidget.allappsfolder;

public interface AppWidgetFolderActivity_GeneratedInjector {
  void injectAppWidgetFolderActivity(
      AppWidgetFolderActivity appWidgetFolderActivity);
}
