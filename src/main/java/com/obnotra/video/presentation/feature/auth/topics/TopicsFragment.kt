/*
 * Shows topics as checkable chips and forwards chip toggles and button taps to TopicsViewModel.
 * The launcher argument is read from the fragment arguments and handed to Koin as a parameter when
 * the view model is obtained. Once the view exists, it observes the title and topics on the view
 * lifecycle. Each topics emission rebuilds the chip group, and every chip toggle re-evaluates
 * whether the done button is enabled.
 */
package com.obnotra.video.presentation.feature.auth.topics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment

import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.util.BundleExtractorDelegate
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.obnotra.video.R

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class TopicsFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_topics

    /**
     * Reading dvo here means the arguments must already hold it when the view model is first
     * requested, as newInstance arranges.
     */
    override fun viewModel(): TopicsViewModel = getViewModel { parametersOf(dvo) }

    override val isNavigationShowed: Boolean = false

    override val canTransactionAnim = false

    // Reads the launcher argument; fails if it is missing or of another type
    private val dvo: TopicLauncherDvo by BundleExtractorDelegate { thisRef: Fragment ->
        val result = thisRef.arguments?.get(DVO)
        if (result != null && result !is TopicLauncherDvo) {
            throw ClassCastException("Property $DVO has different class type")
        }
        result as TopicLauncherDvo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeTopics()
        requireView().findViewById<MaterialButton>(R.id.done).setOnClickListener {
            viewModel().onDoneClicked()
        }
        // Later makes the same onDoneClicked call as done, with whatever chips are checked at that
        // moment.
        requireView().findViewById<AppCompatTextView>(R.id.later).setOnClickListener {
            viewModel().onDoneClicked()
        }
        viewModel().title.observe(viewLifecycleOwner) {
            requireView().findViewById<AppCompatTextView>(R.id.fragment_topics_title).text = it
        }
    }

    private fun observeTopics() {
        val layoutInflater = LayoutInflater.from(requireContext())
        viewModel().topics.observe(viewLifecycleOwner) {
            requireView().findViewById<ChipGroup>(R.id.chip_group).apply {
                // Clearing first keeps each new emission from adding chips next to those already
                // shown.
                removeAllViews()
                it.forEach { topic ->
                    val chip = layoutInflater.inflate(R.layout.item_topic, null) as Chip
                    chip.text = topic.text
                    // The checked state is set before the listener is attached, so restoring it
                    // does not call onTopicClicked.
                    chip.isChecked = topic.isChecked
                    chip.setOnCheckedChangeListener { _, isChecked ->
                        viewModel().onTopicClicked(topic, isChecked)
                        requireView().findViewById<MaterialButton>(R.id.done).apply {
                            // Every chip in the group is scanned, not just the tapped one, so done
                            // stays enabled while any other chip is still checked; each child is
                            // cast to Chip.
                            isEnabled = requireView().findViewById<ChipGroup>(R.id.chip_group).children.any { v ->
                                v as Chip
                                v.isChecked
                            }
                        }
                    }
                    addView(chip)
                }
            }
        }
    }

    companion object {
        private const val DVO = "DVO"

        fun newInstance(dvo: TopicLauncherDvo) = TopicsFragment().apply {
            // Stores the launcher value under DVO, the same key the dvo delegate reads back.
            arguments = bundleOf(DVO to dvo)
        }
    }
}
