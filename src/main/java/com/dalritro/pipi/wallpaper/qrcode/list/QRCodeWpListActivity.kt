/*
 * Shows a two-column grid of wallpaper items fetched page by page with a POST request, and opens a
 * detail screen when a cover is tapped. The refresh layout drives loading: initData starts its
 * first refresh, and each load runs the onRefresh block, which posts the layout's current page
 * index with PAGE_SIZE and appends the reply. The addData callback sets isLastPage, which the
 * scroll listener reads when the list stops on its final item. Screen entry, back press, cover
 * taps and idle scrolls all report through sendEvent.
 */
package com.dalritro.pipi.wallpaper.qrcode.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.DimenUtils
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.RequestParams
import unnamed.StringCipher

class QRCodeWpListActivity : BaseVBActivity<ActivityQrcodeWpListBinding, ViewModel>() {

    /**
     * Set after every page load: true when the latest reply held fewer than PAGE_SIZE items. Only
     * the scroll listener reads it, so it reflects the most recently loaded page.
     */
    private var isLastPage = false

    override fun initData() {
        // Starts the first load; the grid stays empty until this request completes.
        binding.pageRefresh.autoRefresh();
    }

    override fun initView(savedInstanceState: Bundle?) {
        sendEvent("", StringCipher.encode(""));

        binding.ivBack.setOnClickListener {
            this.onBackPressed();
        }
        initList()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Sent after super, so the event is still logged while the activity is finishing.
        sendEvent(StringCipher.encode(""), StringCipher.encode(""));
    }

    companion object {

        /**
         * 启动 Activity
         */
        fun start(context: Context) {
            val intent = Intent(context, QRCodeWpListActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * 请求的Size
         */
        private const val PAGE_SIZE = 20;
    }

    /**
     * Logs one tracking record with uin as its extra field. Only the cover click passes a value
     * here, the item id; every other call leaves it empty.
     */
    private fun sendEvent(what : String, main : String, uin : String = ""){
        EventTracker.onLog(StringCipher.encode(""), EventTracker.copy(StringCipher.encode(""), StringCipher.encode(""), what, main, extra = uin));
    }
    /**
     * 内容列表
     */
    private fun initList() {
        // Both dividers are 8dp converted to pixels, so the two columns are spaced horizontally
        // and vertically by the same gap.
        binding.recyclerView.grid(spanCount = 2).divider {
            orientation = DividerOrientation.VERTICAL
            setDivider(DimenUtils.dpToPx(8, this@QRCodeWpListActivity))
        }.divider {
            orientation = DividerOrientation.HORIZONTAL
            setDivider(DimenUtils.dpToPx(8, this@QRCodeWpListActivity))
        }.setup {
            addType<QRCodeWpBean>(R.layout.item_activity_qrcode_wp_list)
            onClick(R.id.iv_cover) {
                //列表点击事件
                var bean = getModel<QRCodeWpBean>();
                // The bean's id goes in as uin, which ties the click event to the tapped
                // wallpaper.
                sendEvent(StringCipher.encode(""), StringCipher.encode(""), bean.id.toString());
                QRCodeWpDetailActivity.start(context, bean);
            }
            onBind {
                //绑定数据到界面上
                var bean = getModel<QRCodeWpBean>();
                var itemBinding = getBinding<ItemActivityQrcodeWpListBinding>();
                // The preview URL is trimmed before loading, so leading or trailing whitespace in
                // the data never reaches the loader.
                ImageLoader.load(itemBinding.ivCover , bean.previewImage.trim() , DimenUtils.dpToPx(8 , context));
                itemBinding.tvTitle.text = bean.wallpaperName;
            }
        }

        binding.pageRefresh.onRefresh {
            scope {
                // The body carries the layout's current index as the page, PAGE_SIZE and a fixed
                // 11, and await suspends inside scope until the list arrives. For example, a reply
                // of 20 items keeps paging enabled, while 13 items sets isLastPage and stops
                // further loads.
                var dataList = Post<List<QRCodeWpBean>>(StringCipher.encode("")) {
                    json(RequestParams(
                        StringCipher.encode("") to StringCipher.encode(""),
                        StringCipher.encode("") to binding.pageRefresh.index,
                        StringCipher.encode("") to PAGE_SIZE,
                        StringCipher.encode("") to 11
                    ));
                }.await();
                //加载数据
                binding.pageRefresh.addData(dataList) {
                    //记录是否已是最后一页
                    isLastPage = dataList.size < PAGE_SIZE;
                    //列表不小于页大小, 代表还有更多数据
                    return@addData dataList.size >= PAGE_SIZE
                }
            }
        }
        //监听滚动变化
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This event fires on every idle state, whether or not the bottom was reached.
                    sendEvent("", StringCipher.encode(""));

                    // 获取最后一个完全显示的ItemPosition
                    val layoutManager = binding.recyclerView.layoutManager as HoverGridLayoutManager
                    // Only a fully visible final item counts as the bottom. With 40 items,
                    // position 39 must be completely on screen, and the end event is then sent
                    // only if the last page came back short.
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    val itemCount = layoutManager.itemCount
                    // 判断是否滚动到底部，并且已是最后一页
                    if (lastVisibleItemPosition == itemCount - 1) {
                        if(isLastPage){
                            sendEvent(StringCipher.encode(""), StringCipher.encode(""));
                        }
                    }
                }
            }
        });
    }
}
