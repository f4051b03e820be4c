package com.obnotra.video.presentation.feature.account.avatarDialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bridatia.pack.presentation.base.BaseDialogFragment
import com.bridatia.pack.presentation.base.BaseViewModel
import com.obnotra.video.R

/**
 * Dialog offering three actions. Each click runs its callback first and then dismisses the dialog.
 */
class AvatarDialogFragment : BaseDialogFragment() {

    /**
     * The defaults are no-op lambdas, so a click does nothing unless newInstance supplied a
     * callback. They are not saved, so a dialog made again by the system closes itself.
     */
    private var onTakeClicked: () -> Unit = {}
    private var onStorageClicked: () -> Unit = {}
    private var onRemoveClicked: () -> Unit = {}

    companion object {

        fun newInstance(
            onTakeClicked: () -> Unit,
            onStorageClicked: () -> Unit,
            onRemoveClicked: () -> Unit
        ): AvatarDialogFragment {
            return AvatarDialogFragment().apply {
                this.onTakeClicked = onTakeClicked
                this.onStorageClicked = onStorageClicked
                this.onRemoveClicked = onRemoveClicked
            }
        }
    }


    /**
     * No view model is needed, because the dialog only forwards clicks to the callbacks.
     */
    override fun viewModel(): BaseViewModel? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_avatar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Made again by the system, e.g. after a rotation, the dialog no longer has the callbacks
        // that newInstance gave it, so it closes rather than offer actions that do nothing.
        if (savedInstanceState != null) dismiss()
        this.view!!.findViewById<TextView>(R.id.fragment_avatar_take)
            .setOnClickListener {
                // The callback runs before dismiss(), while the fragment is still attached.
                onTakeClicked()
                dismiss()
            }
        this.view!!.findViewById<TextView>(R.id.fragment_avatar_storage)
            .setOnClickListener {
                onStorageClicked()
                dismiss()
            }
        this.view!!.findViewById<TextView>(R.id.fragment_avatar_remove)
            .setOnClickListener {
                onRemoveClicked()
                dismiss()
            }
    }
}
