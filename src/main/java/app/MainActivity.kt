package app

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.api.command.BranchDataCommand
import app.developer.DeveloperSettingsFragment
import com.crashlytics.CrashlyticsManager
import java.util.concurrent.Executors

/**
 * The launcher activity: shows the developer settings screen and, while the branch data are
 * reloaded from the server after Apply or Save, its progress.
 */
class MainActivity : AppCompatActivity() {

    /**
     * One background thread, so reloads run one after another and never at the same time.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var progressHider: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start. After recreation the fragment manager restores the screen itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, DeveloperSettingsFragment.create())
                .commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reloads already queued still run; new ones are refused.
        executor.shutdown()
    }

    /**
     * Shown, the window takes no touches and the branch data are reloaded for the chosen server and
     * chain, leaving what Apply or Save has just stored; then the progress is hidden and the hider
     * is called.
     */
    fun showProgress(show: Boolean) {
        if (!show) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            return
        }
        // No touch reaches the screen until the reload has ended.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        executor.execute {
            try {
                BranchDataCommand().execute()
            } catch (e: Exception) {
                CrashlyticsManager.logThrowable(e)
            }
            mainHandler.post {
                // The activity may be gone by the time the reload ends; then nothing on it is
                // touched.
                if (!isDestroyed) {
                    showProgress(false)
                    progressHider?.invoke()
                }
            }
        }
    }

    /** Called once the reload is done, to hide the screen's own progress. */
    fun setProgressHider(hider: () -> Unit) {
        progressHider = hider
    }
}
