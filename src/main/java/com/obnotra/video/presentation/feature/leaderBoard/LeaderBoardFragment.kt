/*
 * Shows a leaderboard whose list, title, period label and state view each follow a
 * LeaderBoardViewModel stream, observed against the view lifecycle. When the view is created, the
 * list adapter is set up first, then the title, period and state observers are attached. Picking
 * day, week or month asks the view model for a new leaderboard by the Period name. The view
 * model's init runs only when a caller invokes init, not from this fragment's own lifecycle.
 */
package com.obnotra.video.presentation.feature.leaderBoard

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.ext.observe
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.obnotra.video.R
import com.obnotra.video.presentation.custom.OnBackPressed
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.utils.ext.setItems
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LeaderBoardFragment : BaseFragment(), OnBackPressed {

    override fun viewModel(): LeaderBoardViewModel = getViewModel()

    override fun getLayoutId() = R.layout.fragment_leader_board

    /**
     * Each getter calls findViewById again on every read, so it throws if read before the view
     * exists or after it is destroyed.
     */
    private val vList: RecyclerView get() = requireView().findViewById(R.id.fragment_leader_board_list)
    private val vTitle: TextView get() = requireView().findViewById(R.id.fragment_leader_board_title)
    private val vPeriod: TextView get() = requireView().findViewById(R.id.fragment_leader_board_day)
    private val vState: StateView get() = requireView().findViewById(R.id.fragment_leader_board_state)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initList()

        observe(viewModel().title, viewLifecycleOwner) { vTitle.text = it }
        initPeriod()
        observe(viewModel().state, viewLifecycleOwner) { vState.showState(it) }
    }

    private fun initPeriod() {
        // The popup is built once per created view and anchored to the period label, whose click
        // only shows it.
        val menu = PopupMenu(requireContext(), vPeriod)
        menu.inflate(R.menu.menu_leaderboard_popup)
        // Returning true marks the item as handled; any other id returns false.
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.day -> {
                    viewModel().getLeaderBoard(Period.DAY.name)
                    true
                }
                R.id.week -> {
                    viewModel().getLeaderBoard(Period.WEEK.name)
                    true
                }
                R.id.month -> {
                    viewModel().getLeaderBoard(Period.MONTH.name)
                    true
                }
                else -> false
            }
        }

        vPeriod.setOnClickListener { menu.show() }

        observe(viewModel().period, viewLifecycleOwner) { vPeriod.text = it }
    }

    private fun initList() {
        // Champion and other rows report the clicked row's id, while the login row only signals a
        // login request.
        vList.adapter = ListDelegationAdapter(champLeaderBoardAdapter { viewModel().onUserClicked(it.id) }, loginLeaderBoardAdapter { viewModel().onLoginClicked() },
                otherLeaderBoardAdapter { viewModel().onUserClicked(it.id) })

        observe(viewModel().list, viewLifecycleOwner) { vList.setItems(it) }
    }

    fun init() {
        viewModel().init()
    }

    /**
     * The view model navigates back only while the fragment is hidden, and the return value
     * mirrors that: true when hidden and false when visible.
     */
    override fun onBackPressed(): Boolean {
        if (!isVisible) {
            viewModel().navigateBack()
        }
        return !isVisible
    }
}
