package loading

/**
 * A screen that shows and hides its own progress.
 */
interface LoadingCallbacks {
    /**
     * The screen decides how progress looks, and callers only switch it on and off.
     */
    fun showLoading()
    fun hideLoading()
}
