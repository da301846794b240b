/*
 * Feedback form. The text is held to 50 characters, a counter is shown and the submit button's
 * background changes once there is text. A non-empty entry is sent through
 * HomePresenter.postSuggest, and refresh() then shows a toast and closes the screen.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.activity_suggest.*
import unnamed.RefreshableView
import unnamed.StringCipher

class SuggestAct : BaseActivity(),RefreshableView {

    /**
     * Assigned in initData. A submit click before that would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var homePresenter: HomePresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_suggest
    }

    /**
     * 初始化View
     */
    override fun initView() {
        super.initView()
        tvTitle.text = StringCipher.decrypt("")

    }

    /**
     * Runs after a submission succeeds. It shows a toast and closes the screen.
     */
    override fun refresh() {
        Toast.makeText(this, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Errors are ignored and the screen stays open.
     */
    override fun showError(code: Int) {
    }

    /***
     * 初始化View的事件
     */
    override fun initEvent() {
        super.initEvent()
        edtSuggestInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val editable = s.toString()
                // Example: pasting 60 characters sets the text to the first 50. setText fires this
                // callback again with length 50, which takes the else branch and updates the
                // counter. setSelection puts the cursor at the end.
                if (editable.length > 50) {
                    val str = editable.subSequence(0, 50)
                    edtSuggestInput.setText(str.toString())
                    edtSuggestInput.setSelection(str.toString().length)
                } else {
                    tvSuggestNum.text = editable.length.toString() + StringCipher.decrypt("")
                }
                // Uses the text after any cut, so the button matches what is shown.
                updateSubmitButton(edtSuggestInput.text.toString())
            }
        })

        tvSuggestSubmit.setOnClickListener {
            val title = edtSuggestInput.text.toString()
            // Only empty text is blocked here; text made only of spaces is still sent.
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showShort(StringCipher.decrypt(""))
            } else {
                homePresenter.postSuggest(title)
            }
        }
    }

    private fun updateSubmitButton(text: String) {
        if (text.length > 0){
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_common_button_c24)
        } else {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_e6e6e6_c24)
        }
    }

    override fun initData() {
        super.initData()
        homePresenter = HomePresenter(this)
    }
}
