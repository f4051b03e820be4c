package com.obnotra.video.presentation.feature.report

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bridatia.pack.presentation.base.BaseDialogFragment
import com.bridatia.pack.presentation.base.BaseViewModel
import com.obnotra.video.R

class ReportDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_report

    override fun viewModel(): BaseViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // requireView returns the view just passed in, since onViewCreated runs only after the
        // fragment's view exists.
        requireView().findViewById<TextView>(R.id.report_copyright).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.report_law).setOnClickListener {
            dismiss()
        }

    }
}
