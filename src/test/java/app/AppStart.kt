package app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import form.FormContainer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.FoodSoul.ApatityRokNRolly.R
import server.StubServer

/**
 * The start (README): launches the app as the launcher starts it, against the stub server, prints
 * every row of its screen and saves a picture of the screen as target/screen.png.
 * Run it with `mvn -B test -Dtest=AppStart`; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
class AppStart {

    @Test
    fun start() {
        // The stub is started before the activity is built, so the app's first requests reach it.
        StubServer.start()
        // The activity is whichever one the manifest marks for the launcher, so the test follows
        // it if that changes.
        val launcher = App.context.packageManager.getLaunchIntentForPackage(App.context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launcher.component!!.className) as Class<Activity>
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views have sizes.
        val activity = Robolectric.buildActivity(type, launcher).setup().get()
        // The launched screen must hold developer_container, or requireViewById throws.
        activity.requireViewById<FormContainer>(R.id.developer_container).views.values.forEach { row ->
            println("${row.title.text} | ${row.text} | checked=${row.isChecked}" + if (row.isShown) "" else " (hidden)")
        }
        val root = activity.window.decorView
        // Width and height come from the w411dp-h1400dp qualifier, and a zero size would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: target/screen.png")
    }
}
