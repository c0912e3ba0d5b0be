/*
 * Lists the sentence-builder lessons from an asset file, colored by saved progress, and opens a
 * tapped lesson in SentenceBuilderForm. onCreate reads the progress id into currentLessonId, loads
 * the lessons, may append a Coming soon row, binds the adapter and scrolls; onResume re-reads the
 * id and refreshes the same list. currentLessonId decides the row colors, which rows open and
 * where the list scrolls. A ViewFlipper shows a welcome page until the start button saves a flag.
 */
package com.ixtebex.dailyenglishconversation

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import app.ralrerel.AppUtils
import app.ralrerel.SentenceBuilderKeys
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import java.io.BufferedReader
import java.io.InputStreamReader

class LessonBuilderListForm : AppCompatActivity(), View.OnClickListener {

    /**
     * Rows are recycled: a row is inflated once and its views are cached in a ContentViewHolder
     * kept in the tag, so every style set below must overwrite whatever a reused row showed
     * before.
     */
    private inner class LessonAdapter internal constructor(context: Context, res: Int, objs: ArrayList<ReadingEntry>) :
        ArrayAdapter<ReadingEntry?>(context, res, objs as List<ReadingEntry?>) {
        /**
         * Holds the same list object as the activity's lessons field, so rows appended later
         * appear after notifyDataSetChanged.
         */
        private val items: ArrayList<ReadingEntry> = objs
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val rowView: View
            val holder: ContentViewHolder
            if (convertView == null) {
                val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                rowView = inflater.inflate(R.layout.row_lesson_builder, null)

                holder = ContentViewHolder()
                holder.container = rowView.findViewById<View>(R.id.relContainer) as RelativeLayout
                holder.title = rowView.findViewById<View>(R.id.txtTitle) as TextView
                rowView.tag = holder
            } else {
                rowView = convertView
                holder = rowView.tag as ContentViewHolder
            }

            val item = items[position]
            holder.title.text = item.title

            var colorCode: String
            // Id 0 marks the Coming soon row added by addComingSoonItem.
            if (item.readingId.toInt() == 0) {
                holder.title.setTextColor(Color.parseColor("#D8D8D9"))
                holder.title.setTypeface(null, Typeface.NORMAL)
                colorCode = "#FFFFFF"
                holder.container.setBackgroundColor(Color.parseColor(colorCode))
            } else {
                holder.title.setTextColor(Color.parseColor("#DAEEF1"))
                holder.title.setTypeface(null, Typeface.NORMAL)
                holder.container.setBackgroundColor(Color.parseColor("#FFFFFF"))

                // With currentLessonId 4, id 5 gets bold purple text on a light purple background,
                // ids 6 and up stay pale and locked, and ids 1 to 4 get white text on green.
                if (item.readingId.toInt() == currentLessonId + 1) {
                    holder.title.setTextColor(Color.parseColor("#C13AF8"))
                    holder.title.setTypeface(null, Typeface.BOLD)
                    colorCode = "#F5E0FC"
                } else if (item.readingId.toInt() > currentLessonId + 1) {
                    holder.title.setTextColor(Color.parseColor("#DAEEF1"))
                    holder.title.setTypeface(null, Typeface.NORMAL)
                    // Returning here skips the background update below, so a locked row keeps the
                    // white background set above even when it reuses a row that was green.
                    return rowView
                } else if (item.readingId.toInt() < currentLessonId + 1) {
                    holder.title.setTextColor(Color.parseColor("#FFFFFF"))
                    holder.title.setTypeface(null, Typeface.NORMAL)
                    colorCode = "#0FC84D"
                } else {
                    return rowView
                }

                holder.container.setBackgroundColor(Color.parseColor(colorCode))
            }

            return rowView
        }
    }

    private class ContentViewHolder {
        lateinit var container: RelativeLayout
        lateinit var title: TextView
    }

    private lateinit var viewFlipper: ViewFlipper
    private lateinit var lessonList: ListView
    private var adapter: LessonAdapter? = null
    private var lessons = ArrayList<ReadingEntry>()

    private var currentLessonId = 0
    private var adView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.form_lesson_builder_list)

        window.statusBarColor = Color.parseColor("#2A7DC6")

        val savedLessonId = AppUtils.getStringPref(this, SentenceBuilderKeys.getSentenceIdKey())
        currentLessonId = SentenceBuilderKeys.parseIntOrZero(savedLessonId)

        findViewById<View>(R.id.relBack).setOnClickListener(this)
        findViewById<View>(R.id.imgBack).setOnClickListener(this)
        findViewById<View>(R.id.btnStart).setOnClickListener(this)
        viewFlipper = findViewById<View>(R.id.viewFlipper) as ViewFlipper
        
        lessonList = findViewById<ListView>(R.id.lstList)

        // Order matters: lessons must exist before the Coming soon check reads the last one, and
        // the adapter must be bound before scrolling sets a selection.
        loadLessons()
        addComingSoonItem()
        setupListAdapter()
        scrollToNextLesson()

        val welcomeFlag = AppUtils.getStringPref(this, SentenceBuilderKeys.getWelcomeKey())
        // An empty welcome preference means the start button was never pressed, so the welcome
        // page (child 0) is shown; otherwise the list page (child 1).
        if (welcomeFlag.equals("", ignoreCase = true))
        {
            viewFlipper.displayedChild = 0
        }
        else
        {
            viewFlipper.displayedChild = 1
        }

        if (AppUtils.getHideAdsCount(this) == 0) {
            loadAd()
        }
    }

    /**
     * Each non-blank line not starting with // is split on | into an id and a title; any further
     * fields are ignored.
     */
    private fun loadLessons()
    {
        // Any exception, such as a line with no |, ends loading and keeps the lessons read up to
        // that point.
        try {
            // A new list replaces the old one, so this must run before setupListAdapter, which
            // hands the current list object to the adapter.
            lessons = ArrayList()

            val input = assets.open("sentence_builder/lesson_builder_list.txt")
            val reader = BufferedReader(InputStreamReader(input))

            var line = reader.readLine()
            while (line != null)
            {
                val trimmed = line.trim()
                if (!trimmed.startsWith("//") && !trimmed.isEmpty())
                {
                    val tokens = line.split("|")
                    lessons.add(ReadingEntry(tokens[0],tokens[1]))
                }

                line = reader.readLine()
            }

            reader.close()
            input.close()
        } catch (ex: java.lang.Exception)
        {
            // Do nothing
        }
    }

    private fun addComingSoonItem()
    {
        // Reads the last lesson, so an empty list throws here; the Coming soon row is added only
        // when the saved id equals the last lesson's id.
        if (currentLessonId == lessons[lessons.size - 1].readingId.toInt()) {
            // onResume repeats this call on every return, and each append goes through this
            // contains check first.
            if (!lessons.contains(ReadingEntry("0", "Coming soon")))
                lessons.add(ReadingEntry("0", "Coming soon"))
        }
    }

    /**
     * The listener shows the banner when an ad arrives and hides it on failure;
     * NoClassDefFoundError is an Error, not an Exception, so it needs its own catch to hide the
     * view.
     */
    private fun loadAd() {
        try {
            val adContainer = findViewById<LinearLayout>(R.id.adViewContainer)
            adView = AdView(this)
            adView!!.adUnitId = "YOUR_AD_UNIT_ID"
            adView!!.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    adView!!.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    adView!!.visibility = View.GONE
                }
            }
            adView!!.visibility = View.VISIBLE

            adContainer.addView(adView)

            val adRequest = AdRequest.Builder().build()
            // The size is set before loadAd, because AdView needs a size before it can load.
            adView!!.setAdSize(AppUtils.getAdaptiveBannerSize(this))
            adView!!.loadAd(adRequest)
        } catch (ex: NoClassDefFoundError) {
            if (adView != null) adView!!.visibility = View.GONE
        } catch (ex: Exception) {
            if (adView != null) adView!!.visibility = View.GONE
        }
    }

    private fun setupListAdapter() {
        adapter = LessonAdapter(this, R.layout.row_lesson_builder, lessons)
        lessonList.setAdapter(adapter)

        lessonList.setOnItemClickListener { _, _, pos, _ ->
            val selected = lessonList.getItemAtPosition(pos) as ReadingEntry
            // Only ids from 1 to currentLessonId + 1 open: with currentLessonId 4, ids 1 to 5
            // open, while the Coming soon row (id 0) and ids above 5 do nothing.
            if (selected.readingId.toInt() > 0 &&
                selected.readingId.toInt() <= currentLessonId + 1) {
                openLesson(selected)
            }
        }
    }

    // Scrolls so the next lesson to study shows a few rows below the top
    private fun scrollToNextLesson()
    {
        var scrollItem = 0
        var i = 0
        while (i < lessons.size) {
            if (lessons[i].readingId.toInt() == currentLessonId + 1) {
                // Example: the next lesson at index 7 selects index 4, and at index 1 the result
                // -2 is clamped to 0. If no row has the next id, the list is not scrolled.
                scrollItem = i - 3
                if (scrollItem < 0)
                    scrollItem = 0

                lessonList.setSelection(scrollItem)
                return
            }

            i++
        }
    }

    override fun onResume() {
        super.onResume()

        try {
            // Runs after onCreate and on each return from a lesson; any exception, including an
            // empty list in addComingSoonItem, is swallowed.
            val newLessonId = AppUtils.getStringPref(this, SentenceBuilderKeys.getSentenceIdKey())
            currentLessonId = SentenceBuilderKeys.parseIntOrZero(newLessonId!!)

            addComingSoonItem()
            adapter!!.notifyDataSetChanged()
        } catch (ex: Exception) {
            // Do nothing
        }
    }

    private fun openLesson(lesson: ReadingEntry) {
        val intent = Intent(this, SentenceBuilderForm::class.java)
        intent.putExtra("course_id", lesson.readingId.toInt())
        intent.putExtra("course_title", lesson.title)
        startActivity(intent)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.relBack, R.id.imgBack ->
                finish()
            R.id.btnStart -> {
                // Storing a non-empty flag makes onCreate open on the list page from then on.
                AppUtils.saveStringPref(this, SentenceBuilderKeys.getWelcomeKey(), "1")
                viewFlipper.displayedChild = 1
            }
            else -> {}
        }
    }
}
