/*
 * Lists the widget types as nine tappable rows and a tutorial entry. Each row from ll1 to ll9
 * starts WidgetDetailActivity with an integer extra equal to its position, plus a second string
 * extra. It logs a click event with that same string just before starting the activity. The nine
 * blocks differ only in that integer and string, so a row keeps its number only while its block is
 * left unchanged. llCourse opens WidgetCourseAct directly.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.widget.LinearLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment

import unnamed.EventTracker
import unnamed.StringCipher

class WidgetFragment : BaseFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_widget

    /**
     * requireView throws IllegalStateException if no view exists yet, so this must run after the
     * fragment's view is created.
     */
    override fun bindClicks() {
        super.bindClicks()

        // First row: integer 1. It sends the same encoded string both as the intent extra and as
        // the tracked value, so the event and the launched screen report the same label.
        requireView().findViewById<LinearLayout>(R.id.ll1)
            .setOnClickListener {
                val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
                intent.putExtra(StringCipher.encode(""),1)
                // Computed once so that the intent extra and the tracking value cannot differ.
                val type = StringCipher.encode("")
                intent.putExtra(StringCipher.encode(""),type)
                // The click is recorded before startActivity, so the event is logged ahead of the
                // detail screen opening.
                EventTracker.track(StringCipher.encode(""),
                    EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""),
                        StringCipher.encode(""), StringCipher.encode(""), value = type))
                startActivity(intent)
            }

        // Second row: the same steps with integer 2 and its own string.
        requireView().findViewById<LinearLayout>(R.id.ll2)
            .setOnClickListener {
                val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
                intent.putExtra(StringCipher.encode(""),2)
                val type = StringCipher.encode("")
                intent.putExtra(StringCipher.encode(""),type)
                EventTracker.track(StringCipher.encode(""),
                    EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""),
                        StringCipher.encode(""), StringCipher.encode(""), value = type))
                startActivity(intent)
            }

        // Third row, integer 3.
        requireView().findViewById<LinearLayout>(R.id.ll3)
            .setOnClickListener {
                val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
                intent.putExtra(StringCipher.encode(""),3)
                val type = StringCipher.encode("")
                intent.putExtra(StringCipher.encode(""),type)
                EventTracker.track(StringCipher.encode(""),
                    EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""),
                        StringCipher.encode(""), StringCipher.encode(""), value = type))
                startActivity(intent)
            }

        // Fourth row, integer 4.
        requireView().findViewById<LinearLayout>(R.id.ll4)
            .setOnClickListener {
                val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
                intent.putExtra(StringCipher.encode(""),4)
                val type = StringCipher.encode("")
                intent.putExtra(StringCipher.encode(""),type)
                EventTracker.track(StringCipher.encode(""),
                    EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""),
                        StringCipher.encode(""), StringCipher.encode(""), value = type))
                startActivity(intent)
            }

        // Fifth row, integer 5.
        requireView().findViewById<LinearLayout>(R.id.ll5)
            .setOnClickListener {
                val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
                intent.putExtra(StringCipher.encode(""),5)
                val type = StringCipher.encode("")
                intent.putExtra(StringCipher.encode(""),type)
                EventTracker.track(StringCipher.encode(""),
                    EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""),
                        StringCipher.encode(""), StringCipher.encode(""), value = type))
                startActivity(intent)
            }

        // Sixth row, integer 6.
        requireView().findViewById<LinearLayout>(R.id.ll6)
            .setOnClickListener {
                val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
                intent.putExtra(StringCipher.encode(""),6)
                val type = StringCipher.encode("")
                intent.putExtra(StringCipher.encode(""),type)
                EventTracker.track(StringCipher.encode(""),
                    EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""),
                        StringCipher.encode(""), StringCipher.encode(""), value = type))
                startActivity(intent)
            }

        // Seventh row, integer 7.
        requireView().findViewById<LinearLayout>(R.id.ll7)
            .setOnClickListener {
                val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
                intent.putExtra(StringCipher.encode(""),7)
                val type = StringCipher.encode("")
                intent.putExtra(StringCipher.encode(""),type)
                EventTracker.track(StringCipher.encode(""),
                    EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""),
                        StringCipher.encode(""), StringCipher.encode(""), value = type))
                startActivity(intent)
            }

        // Eighth row, integer 8.
        requireView().findViewById<LinearLayout>(R.id.ll8)
            .setOnClickListener {
                val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
                intent.putExtra(StringCipher.encode(""),8)
                val type = StringCipher.encode("")
                intent.putExtra(StringCipher.encode(""),type)
                EventTracker.track(StringCipher.encode(""),
                    EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""),
                        StringCipher.encode(""), StringCipher.encode(""), value = type))
                startActivity(intent)
            }

        // Ninth and last numbered row, integer 9.
        requireView().findViewById<LinearLayout>(R.id.ll9)
            .setOnClickListener {
                val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
                intent.putExtra(StringCipher.encode(""),9)
                val type = StringCipher.encode("")
                intent.putExtra(StringCipher.encode(""),type)
                EventTracker.track(StringCipher.encode(""),
                    EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""),
                        StringCipher.encode(""), StringCipher.encode(""), value = type))
                startActivity(intent)
            }

        // Opens the same tutorial screen that WidgetDetailActivity falls back to, with no extras
        // and no tracking event.
        requireView().findViewById<LinearLayout>(R.id.llCourse)
            .setOnClickListener {
                startActivity(Intent(requireContext(),WidgetCourseAct::class.java))
            }
    }
}
