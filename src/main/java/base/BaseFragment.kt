package base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.App
import app.MainActivity
import di.AppComponent

/**
 * A screen of the app: gets the Application's [AppComponent] when attached.
 */
abstract class BaseFragment : Fragment() {

    /** The activity that shows this screen. */
    val mainActivity: MainActivity?
        get() = activity as? MainActivity

    internal abstract fun injectDependencies(appComponent: AppComponent)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before the fragment's onCreate, so injected members are set by then. The cast
        // requires the Application to be App.
        injectDependencies((context.applicationContext as App).appComponent)
    }

    /** The app has no navigation drawer, so there is nothing to lock. */
    fun setDrawerLocked(locked: Boolean) = Unit

    /** Makes [toolbar] the activity's action bar. */
    fun setupToolbar(toolbar: Toolbar) {
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }
}
