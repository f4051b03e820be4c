/*
 * Backs the topic-picking step of sign-in. On creation it waits briefly, fills `topics` with
 * randomly generated unchecked hashtags, and builds a bold `title` in two alternating colours.
 * `onDoneClicked` logs in and, on success, makes Home or Account the new root screen. The view
 * reads both LiveData fields.
 */
package com.obnotra.video.presentation.feature.auth.topics

import android.content.Context
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.style.TypefaceSpan

import androidx.core.text.color
import androidx.core.text.inSpans
import androidx.lifecycle.MutableLiveData

import com.bridatia.pack.presentation.ext.getColorCompat
import com.bridatia.pack.presentation.ext.getFontCompat
import com.bridatia.pack.presentation.ext.show
import com.github.javafaker.Faker
import com.obnotra.video.R
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.custom.CustomTypefaceSpan
import com.obnotra.video.presentation.feature.comments.CommentsFragment
import com.obnotra.video.presentation.feature.home.HomeBehaviorImpl
import com.obnotra.video.presentation.feature.home.dvo.HomeLauncher
import com.obnotra.video.presentation.utils.ext.hashtag
import com.obnotra.video.presentation.utils.ext.id
import com.obnotra.video.presentation.utils.result.Result

import kotlinx.coroutines.delay

class TopicsViewModel(
    private val faker: Faker,
    private val dvo: TopicLauncherDvo,
    private val context: Context,
    private val authInteractor: AuthInteractor,
) : CiceroneViewModel() {

    /**
     * Filled once from the init work block through postValue; each item starts unchecked.
     */
    val topics = MutableLiveData<List<TopicDvo>>()
    /**
     * Holds a spanned string, so the view needs a text widget that keeps spans.
     */
    val title = MutableLiveData<CharSequence>()

    init {
        doWork {
            // Waits 500 ms before publishing, so `topics` is empty at first and the view must cope
            // with that.
            delay(500)
            val list: MutableList<TopicDvo> = mutableListOf()
            // Starts at 1, so the list is never empty.
            val topicCount = faker.random().nextInt(1, 100)
            for (i in 0 until topicCount) {
                list.add(TopicDvo(id = faker.id(), text = faker.hashtag(), isChecked = false))
            }
            topics.postValue(list)
        }

        title.value = SpannableStringBuilder().apply {
            when {
                // TypefaceSpan only accepts a Typeface object from API 28 (P). Older devices use
                // CustomTypefaceSpan with the same font and the same four segments.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> inSpans(
                    TypefaceSpan(
                        context.getFontCompat(R.font.inter_bold)!!
                    )
                ) {
                    // The segments alternate accent and dark colours. Padding spaces go around the
                    // second segment and before the fourth, so the words stay apart.
                    color(context.getColorCompat(R.color.light_blue_a700)) { append(context.getString(R.string.watch)) }
                    color(context.getColorCompat(R.color.blue_grey_800)) { append(" ${context.getString(R.string.short_and_long)} ") }
                    color(context.getColorCompat(R.color.light_blue_a700)) { append(context.getString(R.string.make_collections)) }
                    color(context.getColorCompat(R.color.blue_grey_800)) { append(" ${context.getString(R.string.different_topics)}") }
                }
                else -> inSpans(
                    CustomTypefaceSpan(
                        font = context.getFontCompat(R.font.inter_bold)!!
                    )
                ) {
                    // These four segments must stay in step with the API 28 branch above.
                    color(context.getColorCompat(R.color.light_blue_a700)) { append(context.getString(R.string.watch)) }
                    color(context.getColorCompat(R.color.blue_grey_800)) { append(" ${context.getString(R.string.short_and_long)} ") }
                    color(context.getColorCompat(R.color.light_blue_a700)) { append(context.getString(R.string.make_collections)) }
                    color(context.getColorCompat(R.color.blue_grey_800)) { append(" ${context.getString(R.string.different_topics)}") }
                }
            }
        }
    }

    fun onTopicClicked(dvo: TopicDvo, isChecked: Boolean) {

    }

    fun onDoneClicked() {
        doWork(showProgress = true) {
            val loginResult = authInteractor.login()
            when (loginResult) {
                is Result.Success -> {

                    // Both the launcher and its videoId must be present before Home can open at
                    // that video.
                    if (dvo.commentLauncherDvo != null && dvo.commentLauncherDvo.videoId != null) {
                        navigateNewRoot(
                            Screens.Home(HomeLauncher(HomeBehaviorImpl(firstVideoId = dvo.commentLauncherDvo.videoId)))
                        )
                        // Runs after the root change, so the comments sheet opens over the new
                        // Home screen.
                        withActivity { activity ->
                            CommentsFragment.newInstance(dvo = dvo.commentLauncherDvo)
                                .show(activity.supportFragmentManager)
                        }
                    } else {
                        // A login without a pending video goes to Account.
                        navigateNewRoot(Screens.Account)
                    }
                }
                is Result.Error -> Unit
            }
            // Runs for both outcomes, so the Error branch above deliberately does nothing.
            loginResult.onErrorShowAlert()
        }
    }
}
