/*
 * Binds layout developer_fragment. inflate creates the view tree, and bind looks up each child by
 * id and wraps the nested progress overlay in its own binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import form.FormContainer
import ru.FoodSoul.ApatityRokNRolly.R

/**
 * View binding of layout developer_fragment, in the shape that view binding generates.
 */
class DeveloperFragmentBinding private constructor(
    val root: FrameLayout,
    val developerApply: Button,
    val developerContainer: FormContainer,
    val developerProgress: DeveloperProgressBinding,
    val developerSave: Button,
    val developerToolbar: Toolbar,
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DeveloperFragmentBinding {
            // Inflates with attach false even when asked to attach. With true, inflate returns the
            // parent, which bind would then wrongly cast as the layout's root. The parent is still
            // passed so that its layout params apply.
            val root = inflater.inflate(R.layout.developer_fragment, parent, false)
            // When parent is null, the view is silently left unattached even if attachToParent is
            // true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws on a missing id (through !!) or on a root that is not a FrameLayout.
         */
        @JvmStatic
        fun bind(rootView: View): DeveloperFragmentBinding = DeveloperFragmentBinding(
            rootView as FrameLayout,
            rootView.findViewById(R.id.developer_apply)!!,
            rootView.findViewById(R.id.developer_container)!!,
            DeveloperProgressBinding.bind(rootView.findViewById(R.id.developer_progress)!!),
            rootView.findViewById(R.id.developer_save)!!,
            rootView.findViewById(R.id.developer_toolbar)!!,
        )
    }
}
