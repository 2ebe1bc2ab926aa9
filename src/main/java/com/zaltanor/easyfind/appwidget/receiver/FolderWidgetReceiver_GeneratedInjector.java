/*
 * Declares the one method through which a FolderWidgetReceiver gets its dependencies.
 */
package com.zaltanor.easyfind.appwidget.receiver;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public interface FolderWidgetReceiver_GeneratedInjector {
  void injectFolderWidgetReceiver(
      FolderWidgetReceiver folderWidgetReceiver);
}
