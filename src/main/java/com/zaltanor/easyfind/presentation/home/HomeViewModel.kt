/*
 * Keeps the home screen's app list and UI state as LiveData, backed by database and sorting use
 * cases. fetchAppList first shows the stored apps, then checks them against the apps installed on
 * the device: it copies update times, deletes entries for packages no longer installed, and sends
 * new and network-error apps to the sort use case, whose results are inserted and read back. Each
 * database change ends by posting a fresh list to _sortedList, and sortedMap and searchMap are
 * derived from it using the column count. Column count and icon size are also saved in
 * LocalConfig, and expansion and search text are kept as plain LiveData.
 */
package com.zaltanor.easyfind.presentation.home

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.domain.usecase.db.app.DeleteAppByPkgUseCase
import com.zaltanor.easyfind.domain.usecase.db.app.DeleteAppUseCase
import com.zaltanor.easyfind.domain.usecase.db.app.GetAllAppUseCase
import com.zaltanor.easyfind.domain.usecase.db.app.InsertAppUseCase
import com.zaltanor.easyfind.domain.usecase.db.app.UpdateAppUseCase
import com.zaltanor.easyfind.domain.usecase.sort.SortAppUseCase
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import com.zaltanor.easyfind.domain.vo.Header
import com.zaltanor.easyfind.ext.toSortedMap
import com.zaltanor.easyfind.utils.DeviceUtils
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeViewModel @Inject constructor(
    private val deleteAppUseCase: DeleteAppUseCase,
    private val getAllAppUseCase: GetAllAppUseCase,
    private val insertAppUseCase: InsertAppUseCase,
    private val updateAppUseCase: UpdateAppUseCase,
    private val deleteAppByPkgUseCase: DeleteAppByPkgUseCase,
    private val sortAppUseCase: SortAppUseCase,
    val localConfig: LocalConfig,
) : ViewModel() {

    private val _sortedList = MutableLiveData<List<App>>(listOf())
    val sortedList: LiveData<List<App>> = _sortedList
    private val _numColumn = MutableLiveData<Int>(localConfig.getIconNumColumn())
    val numColumn: LiveData<Int> = _numColumn

    /**
     * With recentInstallCount at -1, the grouping gets twice the column count (4 columns gives 8),
     * and 5 columns are assumed while numColumn has no value. The map is only recomputed when
     * _sortedList changes, so a new column count shows up on the next list post.
     */
    val sortedMap = _sortedList.map { list: List<App> ->
        val savedNum = numColumn.value ?: 5
        list.toSortedMap(if (recentInstallCount == -1){
            savedNum * 2
        } else {
            recentInstallCount
        })
    }

    /**
     * Takes up to numColumn apps by last search and 2 × numColumn by last update, newest first,
     * skipping zero times. Each header is added only when its list is non-empty, and mutableMapOf
     * keeps insertion order, so Recent Search comes before Recent Update.
     */
    val searchMap: LiveData<Map<Header, List<App>>> = _sortedList.map { list: List<App> ->
        val result = mutableMapOf<Header, List<App>>()
        val savedNum = numColumn.value ?: 5
        val recentSearchList = list.filter {
            it.lastSearchTime > 0
        }.sortedByDescending {
            it.lastSearchTime
        }.take(savedNum)

        val recentUpdateList = list.filter {
            it.lastUpdateTime > 0
        }.sortedByDescending {
            it.lastUpdateTime
        }.take(savedNum * 2)


        if (recentSearchList.isNotEmpty()) {
            result[Header(
                "Recent Search",
                Genre.RECENT_SEARCH.type
            )] = recentSearchList
        }

        if (recentUpdateList.isNotEmpty()) {
            result[Header(
                "Recent Update",
                Genre.RECENT_UPDATE.type
            )] = recentUpdateList
        }

        result
    }
    private val _initLoading = MutableLiveData<Boolean>()
    val initLoading: LiveData<Boolean> = _initLoading

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _progress = MutableLiveData<Int>(0)
    val progress: LiveData<Int> = _progress

    private val _expanded = MutableLiveData(false)
    val expanded: LiveData<Boolean> = _expanded

    private val _searchContent = MutableLiveData("")
    val searchContent: LiveData<String> = _searchContent

    private val _drawerGesturesEnabled = MutableLiveData<Boolean>(true)
    val drawerGesturesEnabled: LiveData<Boolean> = _drawerGesturesEnabled

    private val _iconSize = MutableLiveData<Int>(localConfig.getIconSize())
    val iconSize: LiveData<Int> = _iconSize

    val scrollGenre = MutableLiveData<Int>(Genre.UNDEFINED.type)
    /**
     * -1 means "use the column-based default" in sortedMap, and fetchAppList overwrites it on
     * every call.
     */
    var recentInstallCount = -1
    /**
     * postValue updates the LiveData later on the main thread, while the config is written right
     * away.
     */
    fun setNumColumn(num: Int) {
        _numColumn.postValue(num)
        localConfig.setIconNumColumn(num)
    }

    fun setIconSize(size: Int) {
        _iconSize.postValue(size)
        localConfig.setIconSize(size)
    }

    private fun clearSearchContent() {
        _searchContent.postValue("")
    }

    fun updateSearchContent(content: String) {
        _searchContent.postValue(content)
    }

    /**
     * Drawer gestures are turned off while expanded and turned back on by collapse, which also
     * empties the search text.
     */
    fun expand() {
        _expanded.postValue(true)
        _drawerGesturesEnabled.postValue(false)
    }

    fun collapse() {
        _expanded.postValue(false)
        _drawerGesturesEnabled.postValue(true)
        clearSearchContent()
    }


    /**
     * The update is written but the shown list is not refreshed here.
     */
    fun updateApp(app: App) {
        viewModelScope.launch(Dispatchers.IO) {
            updateAppUseCase.invoke(listOf(app)).collectLatest {

            }
        }
    }

    /**
     * The list is filtered in memory rather than reread, and nothing is posted if _sortedList has
     * no value yet.
     */
    fun deleteAppByPkg(pkg: String) {
        viewModelScope.launch(Dispatchers.IO) {
            deleteAppByPkgUseCase.invoke(pkg).collectLatest {
                _sortedList.value?.filter { it.pkg != pkg }?.let {
                    _sortedList.postValue(it)
                }
            }
        }
    }

    /**
     * recentInstallCount is stored even when the call returns early. _loading is set
     * synchronously, so a second call made before the work posts false is ignored.
     */
    fun fetchAppList(
        context: Context,
        recentInstallCount: Int = -1
    ) {
        this.recentInstallCount = recentInstallCount
        Timber.d("fetchAppList")
        if (_loading.value == true) {
            Timber.d("loading, return")
            return
        }

        _loading.value = true

        viewModelScope.launch(Dispatchers.IO) {
            // If the flow emits again, collectLatest cancels the running block and restarts it
            // with the new list.
            getAllAppUseCase.invoke().collectLatest { apps ->
                if (apps.isNotEmpty()) {
                    _initLoading.postValue(false)
                    _sortedList.postValue(apps)
                    Timber.d("[load from db] not empty,size = ${apps.size} show list")
                } else {
                    // An empty database marks the first-load state until the steps below finish.
                    _initLoading.postValue(true)
                }

                val installedApps = DeviceUtils.loadInstalledApps(context)
                Timber.d("installed app count:${installedApps.size}")
                // update last update time
                updateAppUpdateTime(apps, installedApps)
                // delete uninstalled app from database
                deleteUninstalledAppFromDB(apps, installedApps)

                // Both flags are cleared only after the update, delete and sort steps have
                // returned.
                _loading.postValue(false)
                _initLoading.postValue(false)
            }
        }
    }

    /**
     * The matching saved App objects are changed in place, then the whole saved list is inserted
     * and read back, and it is posted only if the result is non-empty.
     */
    private suspend fun updateAppUpdateTime(
        savedList: List<App>,
        installedApps: List<App>
    ) {
        installedApps.forEach {
            savedList.firstOrNull { saved ->
                saved.pkg == it.pkg
            }?.also { app ->
                app.lastUpdateTime = it.lastUpdateTime
            }
        }

        insertAppUseCase.invoke(savedList).collectLatest {
            getAllAppUseCase.invoke().collectLatest { apps ->
                if (apps.isNotEmpty()) {
                    _sortedList.postValue(apps)
                }
            }
        }
    }

    private suspend fun deleteUninstalledAppFromDB(
        savedList: List<App>,
        installedApps: List<App>
    ) {
        // Example: saved {a, b, c} and installed {a, c, d} gives {b} to delete.
        val uninstallAppList = savedList.filter { app ->
            installedApps.none { it.pkg == app.pkg }
        }
        Timber.d("uninstall app list count:${uninstallAppList.size}")

        uninstallAppList.forEach { Timber.d(it.name) }
        // The sort step must still run when nothing is deleted, because it is reached only through
        // this method.
        if (uninstallAppList.isEmpty()) {
            // nothing to delete, go on with sorting the unsorted apps
            sortUnSortedApps(savedList, installedApps)
            return
        }

        deleteAppUseCase.invoke(uninstallAppList).collectLatest {
            getAllAppUseCase.invoke().collectLatest { apps ->
                Timber.d("app deleted and show rest app list")
                _sortedList.postValue(apps)

                // Deleted apps are removed so an uninstalled network-error app is not sent to be
                // sorted again. Continuing the example, saved {a, c} against installed {a, c, d}
                // leaves d to sort.
                sortUnSortedApps(savedList - uninstallAppList.toSet(), installedApps)
            }
        }
    }

    private suspend fun sortUnSortedApps(
        savedList: List<App>,
        installedApps: List<App>
    ) {
        // Combines installed packages missing from the database with saved apps flagged
        // networkError.
        val tobeSortedList = arrayListOf<App>()

        val unsortedList = installedApps.filter { app ->
            savedList.none { it.pkg == app.pkg }
        }
        Timber.d("unsorted app list count:${unsortedList.size}")
        tobeSortedList.addAll(unsortedList)

        val networkErrorList = savedList.filter { app ->
            app.networkError
        }
        Timber.d("network error app list count:${networkErrorList.size}")
        tobeSortedList.addAll(networkErrorList)

        if (tobeSortedList.size > 10) {
            Timber.d("tobeSortedList size > 10, not print every one")
        } else {
            tobeSortedList.forEach { Timber.d(it.name) }
        }

        // An empty batch returns without touching progress or initLoading.
        if (tobeSortedList.isEmpty()){
            return
        }

        sortAppUseCase.invoke(tobeSortedList) {
            // Progress is posted only when it is higher than the current value. That value can lag
            // behind values posted but not yet applied.
            _progress.value?.also { old ->   // filter out old progress
                if (it > old) _progress.postValue(it)
            }
        }.collectLatest { list: List<App> ->
            Timber.d("insert ${list.size} apps into database")
            insertAppUseCase.invoke(list).collectLatest {
                // The new apps are listed as stored, with the ids the database gave them: the
                // sorted copies keep id 0, so a later update (favourite, search time) missed them.
                getAllAppUseCase.invoke().collectLatest { stored ->
                    Timber.d("insert to db and show list")
                    Timber.d("post new list")
                    // Keeps the first entry per package. Only the stored apps are listed, so a
                    // re-sorted network-error app shows its new entry, and an app removed by the
                    // delete step does not come back from an older list.
                    val seenPkgs = HashSet<String>()
                    val distinctList = stored.filter {
                        // HashSet.add returns false for a package already seen, so only its first
                        // stored entry passes.
                        seenPkgs.add(it.pkg)
                    }
                    _sortedList.postValue(distinctList)
                }

                _initLoading.postValue(false)
            }
        }

    }

    /**
     * The caller's App is changed before the write, and the full list is reread and posted
     * afterwards. Unlike the fetch path, this coroutine runs on viewModelScope's default
     * dispatcher.
     */
    fun addToFavorite(app: App) {
        Timber.d("addToFavorite")
        app.saved = true
        app.savedTime = System.currentTimeMillis()
        viewModelScope.launch {
            updateAppUseCase.invoke(listOf(app)).collectLatest {
                getAllAppUseCase.invoke().collectLatest {
                    _sortedList.postValue(it)
                }
            }
        }
    }


    /**
     * Only the saved flag is cleared, so savedTime keeps its last value.
     */
    fun removeFromFavorite(app: App) {
        Timber.d("removeFromFavorite")
        app.saved = false
        viewModelScope.launch {
            updateAppUseCase.invoke(listOf(app)).collectLatest {
                getAllAppUseCase.invoke().collectLatest {
                    _sortedList.postValue(it)
                }
            }
        }
    }


}
