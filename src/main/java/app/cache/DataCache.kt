package app.cache

import com.foodsoul.data.ws.response.BranchDataResponse

/**
 * The last fresh branch data and the timestamp of each kept answer, by the command's cache key.
 */
object DataCache {

    private val timestamps = mutableMapOf<String, Long>()
    private var branchData: BranchDataResponse? = null

    /**
     * A key never set, or one that was cleared, gives 0.
     */
    fun getTimestamp(key: String): Long = timestamps[key] ?: 0

    fun getBranchData(): BranchDataResponse? = branchData

    fun setBranchData(key: String, data: BranchDataResponse) {
        branchData = data
        // Stores the answer's own timestamp, not the time it was saved.
        timestamps[key] = data.timestamp
    }

    fun clear() {
        timestamps.clear()
        branchData = null
    }
}
