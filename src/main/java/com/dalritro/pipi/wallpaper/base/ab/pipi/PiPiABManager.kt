/*
 * Caches A/B experiment records by code and checks an expected variant value against the cached
 * one. verificationAB answers from the cache when the code is present. Otherwise it calls fetchAB,
 * which sends a request, stores every returned record in the shared beans map and reports whether
 * the requested code arrived. After a successful fetch, verificationAB runs again against the
 * cache. matchesAB only reads the cache, so it returns false until a fetch has stored that code.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.ReportTracker
import unnamed.StringCipher

object PiPiABManager {
    private val beans = mutableMapOf<String, PiPiABBean>()

    fun verificationAB(enum: PiPiABEnum, abValue: String, listeners: (Boolean) -> Unit) {
        if (beans[enum.code] != null) {
            if (abValue == beans[enum.code]!!.getAbValue()) {
                listeners(true)
            } else {
                listeners(false)
            }
        } else {
            fetchAB(enum) {
                if (it) {
                    // This retry runs only after fetchAB has confirmed the code is cached, so the
                    // recursion takes the cached branch and does not fetch again.
                    verificationAB(enum, abValue) {
                        listeners(it)
                    }
                } else {
                    listeners(false)
                }
            }
        }

    }

    fun matchesAB(ppabe: PiPiABEnum, value: String): Boolean {
        val cabean = beans[ppabe.code]?.getAbValue() ?: ""
        Tag.log(StringCipher.encode("") + ppabe.code + StringCipher.encode("") + cabean + StringCipher.encode("") + value)
        return value == cabean
    }

    fun fetchAB(ppabe: PiPiABEnum, function: (Boolean) -> Unit) {
        val qq = ReportTracker()

        val inJson =
            JSONObject().put(StringCipher.encode(""), ppabe.code)
        qq.sendABRequest(inJson, object : AbResponseListener.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                function(false)
            }

            override fun onSuccess(json: JSONObject?) {
                val newSkuDetails = json?.let {
                    GsonUtils.fromJson<ArrayList<PiPiABBean>>(
                        json.optString(StringCipher.encode("")),
                        GsonUtils.getListType(PiPiABBean::class.java)
                    )
                }
                newSkuDetails?.forEach {
                    beans[it.code] = it
                }
                // Reports false when the response had no records or only records for other codes;
                // those other records stay cached.
                if (newSkuDetails.isNullOrEmpty() || beans[ppabe.code] == null) {
                    function(false)
                } else {
                    function(true)
                }
            }

        })
    }

    /**
     * Fetches only to fill the cache; the success flag is ignored.
     */
    fun postAB(ppabe: PiPiABEnum) {
        fetchAB(ppabe) {

        }
    }
}
