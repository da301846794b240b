/*
 * Handles ad callbacks for one WallPaperListAdapter cell. When an ad is dismissed, it removes the
 * data row at the result's tag index and refreshes the whole list. When an ad loads, it shows the
 * ad only if the tag still matches this holder's data position.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.AdListener
import unnamed.AdResult

class WallPaperAdListener(private val holder: BaseViewHolder, private val adapter: WallPaperListAdapter) : AdListener() {

    @SuppressLint("NotifyDataSetChanged")
    override fun onAdDismissed(result: AdResult) {
        super.onAdDismissed(result)
        try {
            // A non-Int tag, which throws a ClassCastException, or an out-of-range index is caught
            // and only printed.
            val positionStart = result.tag as Int
            adapter.data.removeAt(positionStart)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    override fun onAdLoaded(result: AdResult) {
        super.onAdLoaded(result)
        // layoutPosition counts header rows, so headerCount is subtracted to get a data index. For
        // example, position 5 with 1 header becomes 4.
        if (result.tag == holder.layoutPosition - adapter.headerCount) {
            result.clearAdViews()
            result.showAd(adapter.activity)
        }
    }
}
