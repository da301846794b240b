/*
 * Shows an author's profile: name, circular avatar and a two-page pager of the author's video and
 * picture wallpapers, each with a custom tab view. readIntentExtras reads the AuthorBean, builds
 * both fragments and creates the adapter. initView then assigns that adapter to the pager, so
 * readIntentExtras must run first because adapter is lateinit. The TabLayoutMediator inflates each
 * tab's view and styles tab 0 as selected, and the tab listener moves that styling as the
 * selection changes. loadStats fetches the author's wallpaper counts and writes them into the tab
 * titles on the UI thread.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_author_user_info.*
import org.json.JSONObject
import unnamed.AvatarOptions
import unnamed.BaseModel
import unnamed.ImageLoader2
import unnamed.ReportTracker
import unnamed.StringCipher

class AuthorUserInfoActivity : BaseActivity() {

    /**
     * Created and attached at the end of initView, so it must not be read before that.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Index 0 holds the video fragment and index 1 the picture fragment, which matches tab
     * positions 0 and 1 in the mediator and in loadStats.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = arrayOf(StringCipher.encode(""), StringCipher.encode(""))
    /**
     * Stays null until readIntentExtras reads it.
     */
    private var author: AuthorBean? = null

    companion object {

        @JvmField
        val EXTRA_AUTHOR = StringCipher.encode("")

        /**
         * The bean travels as a Serializable extra, because readIntentExtras reads it back with
         * getSerializableExtra.
         */
        fun start(ctx: Context, bean: AuthorBean) {
            Intent(ctx, AuthorUserInfoActivity::class.java).also {
                it.putExtra(StringCipher.encode(""), bean)
                ctx.startActivity(it)
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_author_user_info

    override fun initView() {
        super.initView()
        vpMine.adapter = adapter
        // With only two pages, this keeps both fragments alive while swiping between them.
        vpMine.offscreenPageLimit = 2

        authorName.text = author?.name

        ImageLoader2.with(this).load(author?.headUrl ?: "").apply(AvatarOptions().circleCrop()).into(authorAvatar)

        // Runs once per page; the tab's position is stored in its tag.
        tabLayoutMediator = TabLayoutMediator(tbMine, vpMine) { tab, i ->
            val tabView = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            val tabItem = tabTitles[i]
            tabView.findViewById<TextView>(R.id.tvTabItem).text = tabItem
            tabView.tag = i
            // The first tab starts selected, so its indicator and bold text are set here; the
            // listener only reacts to later selection changes.
            if (i == 0) {
                tabView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringCipher.encode("")))
                tabView.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringCipher.encode("")))
            }
            tab.customView = tabView
        }
        tabLayoutMediator.attach()
    }

    override fun initListeners() {
        authorClose.setOnClickListener { finish() }

        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.encode("")))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.let {
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab's size
                    // does not change when it is deselected.
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.encode("")))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}

        })
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        author = intent.getSerializableExtra(EXTRA_AUTHOR) as AuthorBean
        if (author == null) {
            ToastUtils.showShort(StringCipher.encode(""))
            return
        }
        // A missing name becomes an empty string, so both fragments are always created.
        fragments.add(AuthorVideoFragment(author?.name ?: ""))
        fragments.add(AuthorPictureFragment(author?.name ?: ""))
        // setFragments returns the adapter, which initView later gives to the pager.
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    // Shows the author's wallpaper counts in the tab titles.
    override fun loadStats() {
        // No request is sent when the author or the name is null.
        author?.name?.let {
            val params = JSONObject()
            params.put(StringCipher.encode(""), it)
            ReportTracker().requestAuthorWallpaperCount(params, object : BaseModel.AbResponseListener {
                override fun onSuccess(data: JSONObject?) {
                    // The counts come in as a JSON string field of the response, parsed into
                    // AuthorWallpaperBean; if the data or the parsed result is null, nothing
                    // changes.
                    val fromJson = data?.let { json ->
                        GsonUtils.fromJson<AuthorWallpaperBean>(json.optString(StringCipher.encode("")), AuthorWallpaperBean::class.java)
                    }
                    fromJson?.let {
                        runOnUiThread {
                            // Tab 0 gets the dynamic count and tab 1 the static count, which
                            // matches the video-then-picture fragment order.
                            tbMine.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tvTabItem)?.text = StringCipher.encode("") + it.dynamicCount
                            tbMine.getTabAt(1)?.customView?.findViewById<TextView>(R.id.tvTabItem)?.text = StringCipher.encode("") + it.staticCount
                        }
                    }
                }

                // On failure the tab titles keep their initial text.
                override fun onFailure(data: JSONObject?) {
                }
            })
        }
    }

    /**
     * Assigned in readIntentExtras; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ViewPagerFragmentAdapter


}
