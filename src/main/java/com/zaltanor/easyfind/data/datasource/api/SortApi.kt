/*
 * Gives genres to a list of apps concurrently on the IO dispatcher. The list is split into chunks,
 * each handled by its own coroutine, and a percentage goes to the callback as each app starts.
 * Results are flattened in chunk order, so the output keeps the input order.
 */
package com.zaltanor.easyfind.data.datasource.api

import com.zaltanor.easyfind.domain.vo.App
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import timber.log.Timber

class SortApi @Inject constructor(private val sortService: ISortService) {

    suspend fun sort(appList: List<App>, progressCallback: (Int) -> Unit): List<App> = withContext(Dispatchers.IO) {
        val startedCount = AtomicInteger(0)
        val start = System.currentTimeMillis()
        val totalSize = appList.size
        // With 25 apps, chunkSize is 25/10 = 2, giving 13 chunks, so the coroutine count can
        // exceed THREAD. With 10 or fewer apps, each app gets its own chunk. An empty list gives
        // no chunks and an empty result.
        val chunkSize: Int = if(appList.size <= THREAD) 1 else appList.size / THREAD
        Timber.d("total = $totalSize chunkSize = $chunkSize")
        val data: List<List<App>> = appList.chunked(chunkSize)
        Timber.d("list size = ${data.size}")
        data.forEach { sub ->
            Timber.d("size = ${sub.size}")
        }
        // each chunk is sorted sequentially in its own coroutine
        val result = data.map { sub ->
            async {
                sub.map { app ->
                    startedCount.getAndAdd(1)
                    // The callback may run on several threads at once. Because the increment and
                    // the read are separate, two apps can report the same percentage. For example,
                    // the 3rd of 25 gives 12.
                    progressCallback(((startedCount.toFloat()/totalSize)*100).toInt())
                    sortService.sort(app)
                }
            }
        }.awaitAll().flatten()
        Timber.d("sort time = ${System.currentTimeMillis() - start}")
        return@withContext result
    }

    companion object {
        const val THREAD = 10
    }
}
