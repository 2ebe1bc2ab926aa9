/*
 * Contract a Dagger component implements to inject AppWidgetConfigActivity instances.
 */
package com.zaltanor.easyfind.presentation.appwidget;

public interface AppWidgetConfigActivity_GeneratedInjector {
  void injectAppWidgetConfigActivity(
      AppWidgetConfigActivity appWidgetConfigActivity);
}
