/*
 * Backs the leaderboard screen. init logs an open event and shows Loading only on its first call,
 * then fetches the board and builds the title. getLeaderBoard sets the period label at once, then
 * inside doWork loads the entries, maps them to adapter items and posts both list and state.
 * getTitle builds a two-line styled heading whose second line gives the next half-hour mark. The
 * click handlers log where needed and navigate through the base class's navigation methods.
 */
package com.obnotra.video.presentation.feature.leaderBoard

import android.content.Context
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import androidx.lifecycle.MutableLiveData
import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.bridatia.pack.presentation.ext.getColorCompat
import com.bridatia.pack.presentation.ext.getFontCompat
import com.bridatia.pack.presentation.ext.toPx
import com.bridatia.pack.presentation.util.minute
import com.bridatia.pack.presentation.util.plusHours
import com.bridatia.pack.presentation.util.setMinute
import com.bridatia.pack.presentation.util.toStringDate
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.custom.CustomTypefaceSpan
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.getState
import com.obnotra.video.presentation.feature.account.UserDvoMapper
import com.obnotra.video.presentation.feature.profile.ProfileLauncher
import com.obnotra.video.presentation.utils.result.Result
import java.util.Calendar
import java.util.TimeZone

class LeaderBoardViewModel(
    private val context: Context,
    private val authInteractor: AuthInteractor,
    private val userInteractor: UserInteractor,
    private val userDvoMapper: UserDvoMapper,
    private val analyticFacade: AnalyticFacade,
) : CiceroneViewModel() {

    /**
     * Lets only the first init switch to Loading, so later calls refresh the data without putting
     * the spinner back over what is already shown.
     */
    private var isInit = false
    val list = MutableLiveData<List<IAdapterItem>>()
    val title = MutableLiveData<CharSequence>()
    val period = MutableLiveData<String>()
    val state = MutableLiveData<StateView.State>()

    fun init() {
        // This runs on every call, repeats included, and sends the name of authInteractor.loginBy
        // as isauthorized.
        analyticFacade.log(
            AnalyticEventImpl(
                "OPEN_LEADERBOARD",
                hashMapOf("isauthorized" to authInteractor.loginBy.name)
            )
        )
        if (!isInit) {
            isInit = true
            state.value = StateView.State.Loading
        }
        getLeaderBoard()
        getTitle()
    }

    /**
     * Callers pass a Period name; "WEEK" is requested as "week" and shown as "Week": it is
     * lowercased before capitalize() uppercases the first character.
     */
    @Suppress("DEPRECATION")
    fun getLeaderBoard(period: String = Period.WEEK.name) {
        // Set with value, not postValue, so the label changes before the request finishes.
        this.period.value = period.toLowerCase().capitalize()
        doWork {
            // The interactor receives the lowercase form, e.g. "week". Inside doWork, results are
            // published with postValue, which may be called from any thread.
            when (val result = userInteractor.getLeaderBoards(period.toLowerCase())) {
                is Result.Success -> {
                    // A null payload is mapped as an empty list, and the login flag is passed
                    // through to the mapper.
                    val data = userDvoMapper.toLeadersDvo(
                        result.data.orEmpty(),
                        authInteractor.isLoggedIn
                    )
                    list.postValue(data)
                    // An empty mapped list gives Empty with both arguments zero, and anything else
                    // gives Content.
                    state.postValue(
                        if (data.isEmpty()) StateView.State.Empty(0, 0)
                        else StateView.State.Content
                    )
                }
                is Result.Error -> {
                    // getState turns the error into the view state that is shown.
                    state.postValue(result.error.getState())
                }
            }
        }
    }

    /**
     * Rounds the current time up to the next :00 or :30. For example, 14:10 gives 14:30, while
     * 14:30 and 14:45 both give 15:00. The 24-hour setting picks "HH:mm" or "hh:mm a".
     */
    private fun getTitle() {
        val calendar = Calendar.getInstance()
        val time = minute(calendar).run {
            if (this < 30) {
                setMinute(calendar, 30)
                context.getString(
                    R.string.next_update_time,
                    calendar.time.toStringDate(
                        if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a",
                        TimeZone.getDefault()
                    )
                )
            } else if (this >= 30) {
                plusHours(calendar, 1)
                setMinute(calendar, 0)
                context.getString(
                    R.string.next_update_time,
                    calendar.time.toStringDate(
                        if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a",
                        TimeZone.getDefault()
                    )
                )
            } else {
                ""
            }
        }
        title.value = SpannableStringBuilder().apply {
            append(context.getString(R.string.most_active_fans))
            append('\n')
            // The non-null assertion throws if the font cannot be loaded.
            val font = context.getFontCompat(R.font.inter_regular)!!
            // The TypefaceSpan constructor that takes a Typeface exists only from API 28, so older
            // devices use CustomTypefaceSpan.
            val fontSpan: Any = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TypefaceSpan(font)
            } else {
                CustomTypefaceSpan(font)
            }
            // AbsoluteSizeSpan(int) takes pixels, so 14 goes through toPx first.
            val sizeSpan = AbsoluteSizeSpan(14.toPx(context))
            val colorSpan = ForegroundColorSpan(context.getColorCompat(R.color.blue_grey_300))
            // All three spans cover only the next-update text appended below
            val start = length
            append(time)
            // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the range gets the style and
            // text inserted at its end does not.
            setSpan(colorSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(sizeSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(fontSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }.let {
            // Copies the builder into an immutable SpannedString before it is published.
            SpannedString(it)
        }
    }

    fun onUserClicked(id: String) {
        // Opens the profile screen for the clicked entry's id.
        navigateTo(Screens.Profile(ProfileLauncher(id)))
    }

    fun onLoginClicked() {
        // Logs the login action, then makes Welcome the new root screen.
        analyticFacade.log(AnalyticEventImpl("ACTION_LEADERBOARD_LOGIN"))
        navigateNewRoot(Screens.Welcome())
    }

}
