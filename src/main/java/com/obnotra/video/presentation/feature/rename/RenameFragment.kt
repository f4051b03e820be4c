/*
 * Lets the user edit their name in a single text field. The field shows a check icon only while
 * its text is not blank. Tapping that right-side icon sends the text to RenameViewModel.onRename.
 * Names from the view model's name LiveData are written back into the field.
 */
package com.obnotra.video.presentation.feature.rename

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.bridatia.pack.presentation.base.BaseFragment
import com.obnotra.video.R
import com.obnotra.video.presentation.utils.ext.onRightDrawableClicked
import org.koin.androidx.viewmodel.ext.android.getViewModel

class RenameFragment : BaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatEditText>(R.id.fragment_rename).onRightDrawableClicked {
            viewModel().onRename(it.text.toString())
        }
        // setText fires afterTextChanged, so a loaded non-blank name also shows the check icon.
        viewModel().name.observe(viewLifecycleOwner) { name ->
            requireView().findViewById<AppCompatEditText>(R.id.fragment_rename).setText(name)
        }
        requireView().findViewById<AppCompatEditText>(R.id.fragment_rename).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(editable: Editable?) {
                // The confirm icon is shown only for a non-blank name
                val hasName = (editable?.isNotBlank() == true)
                // Passing 0 as a drawable id clears the icon.
                val drawableRight = if (hasName) R.drawable.ic_check_24px else 0
                requireView().findViewById<AppCompatEditText>(R.id.fragment_rename).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,drawableRight,0)
            }
        })
    }

    override fun getLayoutId() = R.layout.fragment_rename
    /**
     * The view model comes from Koin for this fragment.
     */
    override fun viewModel() = getViewModel<RenameViewModel>()
}
