/*
 * Runs a word-ordering exercise for one course. It reads the course's sentences from an asset text
 * file, shuffles each sentence's words into tappable chips in a source FlowLayout, and lets the
 * learner tap them across into a target FlowLayout. Once no source chip is visible, the target
 * text is compared with the sentence. A match locks input and enables advancing through
 * currentIndex. After the last sentence, a ViewFlipper page shows the whole story, the courseId is
 * saved to a preference and the single ExoPlayer, built in onCreate and released in onDestroy, is
 * switched from per-sentence clips to a course-wide clip.
 */
package com.ixtebex.dailyenglishconversation

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.app.AppCompatActivity

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.exoplayer2.ui.PlayerView

import app.ralrerel.AppUtils
import app.ralrerel.SentenceBuilderKeys
import app.ralrerel.SentencePair

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import org.apmem.tools.layouts.FlowLayout

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

import com.google.android.exoplayer2.source.ProgressiveMediaSource

/**
 * The activity is its own click listener, and onClick dispatches by view id for the back, reset,
 * next, continue and congratulation views.
 */
class SentenceBuilderForm : AppCompatActivity(), View.OnClickListener {

    private var courseId = 0
    private lateinit var courseTitle: String
    private lateinit var sentences: ArrayList<SentencePair>
    private lateinit var words: ArrayList<String>
    /**
     * True while the result label is meant to be shown; the hide animation's end callback reads it
     * before clearing the label text.
     */
    private var infoVisible = false
    private var currentIndex = 0
    /**
     * Set only when the assembled sentence matches. While it is true, chip taps and reset are
     * ignored and next may advance. loadNextSentence clears it.
     */
    private var answeredCorrectly = false
    /**
     * Nullable so that onDestroy can release the player and drop the reference.
     */
    private var player: ExoPlayer? = null

    private lateinit var sourceContainer: FlowLayout
    private lateinit var targetContainer: FlowLayout

    private lateinit var textEmptyTarget: TextView
    private lateinit var textInfo: TextView
    private lateinit var btnReset: Button

    private lateinit var viewFlipper: ViewFlipper
    private lateinit var fullText: TextView
    private lateinit var relCongrat: LinearLayout

    /**
     * When set in onCreate, the exercise is skipped and the full-text page opens straight away.
     */
    private var fullTextUnlocked: Boolean = false

    private var adView: AdView? = null


    // При створенні
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.form_sentence_builder)
        window.statusBarColor = Color.parseColor("#2A7DC6")

        // --- ВЗЯТТЯ ПАРАМЕТРІВ
        courseId = intent.extras!!.getInt("course_id")
        courseTitle = intent.extras!!.getString("course_title")!!
        // Compares against the parsed value saved by advanceToNextSentence. For example, a stored
        // "3" gives 3 + 1 = 4, so courses 1 to 3 open on the full text while course 4 starts the
        // exercise.
        if (courseId < SentenceBuilderKeys.parseIntOrZero(AppUtils.getStringPref(this, SentenceBuilderKeys.getSentenceIdKey())!!) + 1) {
            fullTextUnlocked = true
        }
        val textHeader = findViewById<TextView>(R.id.txtTitle)
        textHeader.text = courseTitle
        // --- ПОВЕРНУТИСЬ НАЗАД
        findViewById<RelativeLayout>(R.id.relBack).setOnClickListener(this)
        findViewById<ImageButton>(R.id.imgBack).setOnClickListener(this)
        textEmptyTarget = findViewById(R.id.textEmptyTarget)
        textInfo       = findViewById(R.id.text_info)
        btnReset        = findViewById(R.id.btn_clear)
        btnReset.setOnClickListener(this)
        findViewById<Button>(R.id.btn_next).setOnClickListener(this)
        targetContainer = findViewById(R.id.flowTarget)
        sourceContainer = findViewById(R.id.flowSource)
        viewFlipper = findViewById<ViewFlipper>(R.id.viewFlipper)
        fullText    = findViewById<TextView>(R.id.txtFullText)
        findViewById<Button>(R.id.btnContinue).setOnClickListener(this)
        relCongrat = findViewById(R.id.relCongrat)
        relCongrat.setOnClickListener(this)
        // One player serves the whole activity; each sentence, and later the full text, replaces
        // its media source rather than building a new player.
        player = ExoPlayer.Builder(this).build()
        val playerView = findViewById<PlayerView>(R.id.playerView)
        playerView.setPlayer(player)
        playerView.setControllerShowTimeoutMs(0)
        playerView.setControllerHideOnTouch(false)
        playerView.setControllerAutoShow(true)
        playerView.setShowNextButton(false)
        playerView.setShowShuffleButton(false)

        // Must run before loadNextSentence, which indexes sentences[0]. A file with no usable
        // lines therefore throws IndexOutOfBoundsException here.
        sentences = loadSentences(this, courseId)
        currentIndex = 0
        // Runs even for an unlocked course. The first clip it prepares is then replaced by
        // showFullText.
        loadNextSentence()
        if (fullTextUnlocked) {
            showFullText()

        } else {
            // вигляд "NEXT" + "RESET" + "..."
            showPage(0)
        }

        // The banner is requested only when getHideAdsCount returns 0.
        if (AppUtils.getHideAdsCount(this) == 0) {
            loadAd()
        }
    }

    // GEt Sentence source url
    private fun getAudioBaseUrl() = "https://audio.example/sentences_builder/"
    // END of Get Sentence source url

    // Загружаем предложения
    fun loadSentences(context: Context, courseId: Int): ArrayList<SentencePair> {
        val file = "$courseId.txt"
        val sentences = ArrayList<SentencePair>()
        // Reads the whole asset into memory, and useLines closes the reader afterwards; a missing
        // file throws an IOException from open.
        val lines = context.assets.open("sentence_builder/" + file)
            .bufferedReader().useLines { it.toList() }
        for (record in lines) {
            // Only zero-length lines are skipped here, and lines whose trimmed form starts with //
            // are treated as comments.
            if (record.length > 0) {
                if (record.trim().startsWith("//")) continue

                // Every other line needs at least one "|", or parts[1] throws. Only the first two
                // trimmed fields are kept, and the first becomes the text the words are built
                // from.
                val parts = record.trim().split("|")
                val pair = SentencePair(
                    parts[0].trim(),
                    parts[1].trim()
                )
                sentences.add(pair)
            }
        }
        return sentences
    }
    // END Загружаем предложения


    fun splitWords(str: String): Array<String> {
        return Regex("\\s+").split(str, 0)
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
    }


    private fun loadNextSentence() {
        answeredCorrectly = false
        // вигляд "NEXT" + "RESET" + "..."
        showPage(0)
        relCongrat.visibility = View.INVISIBLE
        findViewById<Button>(R.id.btn_next).setBackgroundResource(R.drawable.disabledbutton)
        hideInfoAnimated()

        words = splitWords(sentences[currentIndex].getSentence()).toCollection(ArrayList())
        // The random order can happen to reproduce the original sentence.
        words.shuffle() // Перемешиваем слова
        // очистить
        targetContainer.removeAllViews()
        textEmptyTarget.visibility = View.VISIBLE
        refillSourceWords()

        // Every HTTP request for the clip carries this fixed user-agent header.
        val httpFactory = DefaultHttpDataSource.Factory()
        httpFactory.setDefaultRequestProperties(mapOf("user-agent" to "Mozilla/5.0"))
        val dataSourceFactory = DefaultDataSourceFactory(this, null, httpFactory)
        // The clip URL is the base plus courseId, a dot, the sentence id and ".mp3". For example,
        // course 5 and sentence 12 give ".../5.12.mp3".
        val uri = Uri.parse(getAudioBaseUrl() + courseId + "." + sentences[currentIndex].getSentenceId() + ".mp3")
        val mediaItem = MediaItem.Builder().setUri(uri).build()
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        // Публиковать медиасодержимое
        player?.setMediaSource(mediaSource)
        // prepare only buffers the clip, and nothing here starts playback, so sound begins from
        // the PlayerView controls.
        player?.prepare()
        /// - Закінчення запуск АУДІО

    }



    private fun addSourceWord(word: String, container: FlowLayout) {
        val chip = TextView(this)
        var word = word
        word = word.trim()
        // Pads short words so their chips are wider: "a" becomes "  a  " and "to" becomes " to ".
        // Click handlers trim this padding away before comparing.
        if (word.length == 1)
            word = "  $word  "
        else if (word.length == 2)
            word = " $word "
        chip.text = word
        // The size is in sp, so it follows the user's font scale.
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f)
        chip.setTextColor(Color.rgb(255, 255, 255))
        chip.setIncludeFontPadding(false)
        // Padding and margins are raw pixels, unlike the text size.
        chip.setPadding(20, 20, 20, 20)
        chip.setBackgroundResource(R.drawable.button2)
        val params = FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(10, 10, 0, 0)
        chip.layoutParams = params
        chip.gravity = Gravity.CENTER
        chip.setOnClickListener {
            onSourceWordClicked(chip)
        }
        container.addView(chip)
    }


    private fun onSourceWordClicked(wordView: TextView) {
        if (answeredCorrectly) return

        // Trimming strips the padding added when the chip was made.
        val word = wordView.text.toString().trim() // Убираем пробелы
        addTargetWord(word, targetContainer, true)
        val current = getTargetText()
        val target = splitWords(sentences[currentIndex].getSentence().trim()).joinToString("") { it.trim() } // Склеиваем правильное предложение без пробелов

        // The chip is hidden rather than removed, so it keeps its place in the flow,
        // returnWordToSource can show it again, and isSourceEmpty stops counting it.
        wordView.setVisibility(View.INVISIBLE)
        // The answer is judged only after every source chip is used. On a wrong answer the chips
        // stay in the target until tapped back or reset.
        if (isSourceEmpty()) {
            if (current.equals(target, ignoreCase = true)) {
                answeredCorrectly = true
                findViewById<Button>(R.id.btn_next).setBackgroundResource(R.drawable.correctbutton)
                markTargetWordsCorrect()
                showResult(true)
            } else {
                answeredCorrectly = false
                markTargetWordsWrong()
                showResult(false)
            }
        }
        // по відношенію для оновлення тексту "зберить речення"
        if (targetContainer.childCount > 0)
            textEmptyTarget.visibility = View.INVISIBLE
        else
            textEmptyTarget.visibility = View.VISIBLE
    }


    /**
     * Builds the same padded chip as addSourceWord but at 20 sp. The animation flag is off when
     * the container is rebuilt, so only a newly tapped word bounces.
     */
    private fun addTargetWord(word: String, targetContainer: FlowLayout, animate: Boolean) {
        val chip = TextView(this)
        var word = word
        word = word.trim()
        if (word.length == 1)
            word = "  $word  "
        else if (word.length == 2)
            word = " $word "
        chip.text = word
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f)
        chip.setTextColor(Color.rgb(255, 255, 255))
        chip.setIncludeFontPadding(false)
        chip.setPadding(20, 20, 20, 20)
        chip.setBackgroundResource(R.drawable.button2)
        val params = FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(10, 10, 0, 0)
        chip.layoutParams = params
        chip.gravity = Gravity.CENTER
        chip.setOnClickListener {
            onTargetWordClicked(chip)
        }
        targetContainer.addView(chip)
        if (animate) {
            // АНІМАЦІЯ
            YoYo.with(Techniques.BounceIn)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE) // Автоматический pivot
                .interpolate(AccelerateDecelerateInterpolator())
                .delay(0)
                .duration(500)
                .repeat(0)
                .playOn(chip)
        }

    }



    // при нажатии на слово в txtView
    private fun onTargetWordClicked(wordView: TextView) {
        if (answeredCorrectly) return
        // A WRONG label is withdrawn as soon as the learner starts editing the target.
        if (infoVisible) hideInfoAnimated()
        val word = wordView.text.toString().trim()
        // Restores the source chip first, while this chip's text is still readable.
        returnWordToSource(word)
        wordView.visibility = View.INVISIBLE
        // Пересобираем целевой контейнер без удаленного слова
        val visibleWords = mutableListOf<String>()
        for (i in 0 until targetContainer.childCount) {
            val view = targetContainer.getChildAt(i)
            if (view is TextView && view.visibility == View.VISIBLE) {
                visibleWords.add(view.text.toString().trim())
            }
        }
        targetContainer.removeAllViews()
        for (w in visibleWords) {
            addTargetWord(w, targetContainer, animate =false)
        }
        if (targetContainer.childCount > 0)
            textEmptyTarget.visibility = View.INVISIBLE
        else
            textEmptyTarget.visibility = View.VISIBLE
    }


    // при нажатии на слово в txtView
    private fun returnWordToSource(word: String) {
        // Brings back the first hidden source chip whose trimmed text equals the word, ignoring
        // case. With duplicates such as two "the" chips, either copy serves, and the early return
        // restores only one.
        for (i in 0 until sourceContainer.childCount) {
            val view = sourceContainer.getChildAt(i)
            if (view is TextView) {
                val w = view.text.toString().trim()
                if (w.equals(word.trim(), ignoreCase = true)) {
                    // Проверяем, что слово было скрыто
                    if (view.visibility == View.INVISIBLE) {
                        view.visibility = View.VISIBLE
                        return
                    }
                }
            }
        }
    }


    // Склеиваем слова целевого контейнера
    private fun getTargetText(): String {
        // Joins every TextView child with its padding trimmed and no spaces. The target is rebuilt
        // after each removal, so it holds no hidden chips to skew the result.
        var text = ""
        for (i in 0 until targetContainer.childCount) {
            val view = targetContainer.getChildAt(i)
            if (view is TextView) {
                text += view.text.trim()
            }
        }
        return text
    }


    /**
     * Also returns true for a container with no children.
     */
    private fun isSourceEmpty(): Boolean {
        for (i in 0 until sourceContainer.childCount) {
            val view = sourceContainer.getChildAt(i)
            if (view is TextView) {
                if (view.visibility == View.VISIBLE)
                    return false
            }
        }
        return true
    }


    private fun showResult(correct: Boolean) {
        textInfo.visibility = View.VISIBLE
        if (correct) {
            // Green for a match and red otherwise; showInfoAnimated then slides the label in.
            textInfo.setTextColor(Color.rgb(26, 153, 24))
            textInfo.text = "CORRECT"
        } else {
            textInfo.setTextColor(Color.rgb(235, 18, 24))
            textInfo.text = "WRONG"
        }
        showInfoAnimated()
    }


    private fun showInfoAnimated() {
        textInfo.visibility = View.VISIBLE
        // Set before the animation starts, so a pending clear from an earlier hide sees the flag
        // and keeps the new text.
        infoVisible = true
        YoYo.with(Techniques.BounceInLeft)
            .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
            .interpolate(AccelerateDecelerateInterpolator())
            .delay(0)
            .duration(700)
            .repeat(0)
            .playOn(textInfo)
    }

    private fun hideInfoAnimated() {
        // Cleared first; the end callback blanks the text only if no show has run during the 400
        // ms slide.
        infoVisible = false
        YoYo.with(Techniques.SlideOutLeft)
            .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
            .interpolate(AccelerateDecelerateInterpolator())
            .delay(0)
            .duration(400)
            .repeat(0)
            .withListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Очищаем текст через Handler
                    Handler().post(java.lang.Runnable {
                        if (!infoVisible) textInfo.text = ""
                    })
                }
            })
            .playOn(textInfo)
    }


    // нажатие на большую кнопку
    private fun advanceToNextSentence() {
        if (!answeredCorrectly) return
        // An index still inside the list loads the next sentence; running past the last one
        // completes the course.
        currentIndex++
        if (currentIndex <= (sentences.size - 1)) {
            loadNextSentence()
        } else {
            // UNLOCK record
            showPage(1)
            // Saves this courseId as a string; onCreate compares it with the course being opened
            // to decide whether to skip to the full text.
            AppUtils.saveStringPref(this, SentenceBuilderKeys.getSentenceIdKey(), courseId.toString())

            //------------ Full Text Player

            val httpFactory = DefaultHttpDataSource.Factory()
            httpFactory.setDefaultRequestProperties(mapOf("user-agent" to "Mozilla/5.0"))
            val dataSourceFactory = DefaultDataSourceFactory(this, null, httpFactory)
            // The course-wide clip has no sentence part, for example ".../5.mp3".
            val audioUri = Uri.parse(getAudioBaseUrl() + courseId + ".mp3")
            val mediaItem = MediaItem.Builder().setUri(audioUri).build()
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
            // Публиковать медиасодержимое
            player?.setMediaSource(mediaSource)
            player?.prepare()


            //------------ END Full Text Player

            // Load full story
            var fullText = ""
            // Each sentence goes on its own line, and the final newline is trimmed away.
            for (s in sentences) {
                fullText += s.getSentence() + "\n"
            }
            this.fullText.text = fullText.trim()
            // Both delays count from this call: the banner bounces in after 500 ms and rolls out
            // at 4000 ms. Tapping it earlier only hides it, and the later roll-out still runs.
            Handler(mainLooper).postDelayed({ showCongratsAnimated() }, 500)
            Handler(mainLooper).postDelayed({ hideCongratsAnimated() }, 4000)
            return
        }
    }


    // Показать полный текст
    private fun showFullText() {
        // The congratulation banner stays hidden on this path because the course was completed on
        // an earlier visit.
        showPage(1)
        relCongrat.visibility = View.INVISIBLE
        // Получить полный текст
        var fullText = ""
        for (s in sentences) {
            fullText += s.getSentence() + "\n"
        }
        this.fullText.text = fullText.trim()

        //------------ Full Text Player
        val httpFactory = DefaultHttpDataSource.Factory()
        httpFactory.setDefaultRequestProperties(mapOf("user-agent" to "Mozilla/5.0"))
        val dataSourceFactory = DefaultDataSourceFactory(this, null, httpFactory)
        val audioUri = Uri.parse(getAudioBaseUrl() + courseId + ".mp3")
        val mediaItem = MediaItem.Builder().setUri(audioUri).build()
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        // Публиковать медиасодержимое
        player?.setMediaSource(mediaSource)
        player?.prepare()
        //------------ END Full Text Player
    }


    private fun showPage(index: Int) {
        // Child 0 holds the exercise and child 1 holds the full text, as the calls in this class
        // use them.
        viewFlipper.displayedChild = index
    }


    private fun showCongratsAnimated() {
        relCongrat.visibility = View.VISIBLE
        YoYo.with(Techniques.BounceIn)
            .pivot(Float.MAX_VALUE, Float.MAX_VALUE) // Автоматический pivot
            .interpolate(AccelerateDecelerateInterpolator())
            .duration(500)
            .repeat(0)
            .playOn(
                relCongrat
            )
    }

    private fun hideCongratsAnimated() {
        YoYo.with(Techniques.RollOut)
            .pivot(Float.MAX_VALUE, Float.MAX_VALUE) // Автоматический pivot
            .interpolate(AccelerateDecelerateInterpolator())
            .duration(500)
            .onEnd { animation -> onCongratsHidden(animation) }
            .repeat(0)
            .playOn(
                relCongrat
            )
    }



    private fun onCongratsHidden(animation: Animator) {
        // Once the roll-out ends, the banner becomes invisible, so it can no longer be tapped.
        relCongrat.visibility = View.INVISIBLE
    }


    private fun refillSourceWords() {
        // Rebuilds every chip as visible in the existing shuffled order, so a reset does not
        // reshuffle the words.
        sourceContainer.removeAllViews()
        for (word in words) addSourceWord(word, sourceContainer)
    }


    private fun markTargetWordsCorrect() {
        for (i in 0 until targetContainer.childCount) {
            val view = targetContainer.getChildAt(i)
            // Only visible target chips are recoloured, and their background stays until the
            // target is rebuilt or cleared.
            if (view is TextView && view.visibility == View.VISIBLE) {
                view.setBackgroundResource(R.drawable.button4) // При правильном ответе!
            }
        }
    }

    private fun markTargetWordsWrong() {
        for (i in 0 until targetContainer.childCount) {
            val view = targetContainer.getChildAt(i)
            if (view is TextView && view.visibility == View.VISIBLE) {
                view.setBackgroundResource(R.drawable.button3) // При неправильном ответе!
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Continue, the back views and the back key all end the activity the same way.
            R.id.btnContinue -> { finish() }
            R.id.relBack, R.id.imgBack -> { exitForm() }
            R.id.btn_next -> {
                advanceToNextSentence()
            }
            R.id.relCongrat -> {
                relCongrat.visibility = View.INVISIBLE
            }
            R.id.btn_clear -> {
                // A solved sentence cannot be reset; only next is accepted.
                if (answeredCorrectly) return
                // очистить
                if (isSourceEmpty()) {
                    hideInfoAnimated()
                }
                textEmptyTarget.visibility = View.VISIBLE
                targetContainer.removeAllViews()
                refillSourceWords() // Подбиваем обратно всем удаленные слова
            }

        }
    }


    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        exitForm()
    }

    private fun exitForm() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner, then stops and releases the player and nulls it. Any exception
        // thrown while releasing is swallowed.
        adView?.destroy()
        try {
            if (player != null) {
                player!!.stop()
                player!!.release()
                player = null
            }
        } catch(eq: Exception) {}
    }


    // Загрузка рекламы:
    private fun loadAd() {
        try {
            // =============== BANNER
            val adContainer: LinearLayout = findViewById(R.id.adViewContainerMain)
            // The banner is added to the layout before its size is set and loadAd is called. The
            // listener hides it when loading fails and shows it when an ad arrives.
            adView = AdView(this)
            adView!!.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
            adView!!.setAdListener(object : AdListener() {

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Code to be executed when an ad request fails.
                    adView!!.setVisibility(View.GONE)
                }

                override fun onAdLoaded() {
                    adView!!.setVisibility(View.VISIBLE)
                }

            })

            adView!!.setVisibility(View.VISIBLE);
            adContainer.addView(adView)
            // loading...
            val adRequest: AdRequest = AdRequest.Builder().build()
            adView!!.setAdSize(AppUtils.getAdaptiveBannerSize(this))
            adView!!.loadAd( adRequest )

        } catch (ee: NoClassDefFoundError) {
            adView?.visibility = View.GONE

        } catch (ee: Exception) {
            adView?.visibility = View.GONE
        }
    }
    // END of Загрузка рекламы:

}
