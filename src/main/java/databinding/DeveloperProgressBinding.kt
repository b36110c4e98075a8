package databinding

import android.view.View
import android.widget.FrameLayout

/**
 * View binding of layout developer_progress (the progress overlay), in the shape that view binding
 * generates.
 */
class DeveloperProgressBinding private constructor(val root: FrameLayout) {

    companion object {
        /**
         * The view must be a FrameLayout, or the cast throws ClassCastException.
         */
        @JvmStatic
        fun bind(rootView: View): DeveloperProgressBinding = DeveloperProgressBinding(rootView as FrameLayout)
    }
}
