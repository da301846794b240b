/*
 * Draws a grid of cells, lets the user pick cells by touch, and reports progress through a single
 * state listener. Cell positions are built lazily on the first draw and then painted by four
 * replaceable drawers: linked lines, normal or hit cells, and cell text. Touches take one of two
 * paths depending on curMode. In INPUT_TEXT, the first touched cell gets one character from a
 * dialog. In DRAW_LINE and UNLOCK, the touched index path goes to PatternHelper on finger-up.
 * hitIndexList is shared by drawing, touch handling and text input, so the cells' isSelected flags
 * must stay in step with it.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.textlock.R
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerCellTextView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerHitCellView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerLinkedLineView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerNormalCellView
import com.dalritro.pipi.wallpaper.textlock.dialog.EditText4LockDialog
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import kotlin.math.abs
import unnamed.CanvasDrawer
import unnamed.CellTextDrawer
import unnamed.ColorStyle
import unnamed.ConfirmDialogBuilder
import unnamed.DefaultStyle
import unnamed.DrawState
import unnamed.HitCellDrawer
import unnamed.LinkedLineDrawer

open class TextLockerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    // ── Core data ─────────────────────────────────────────────────────────────
    private lateinit var cells: List<DrawState>
    /**
     * Holds the touched cell indices in the order they were hit; index 0 is the cell that
     * applyInputText writes to.
     */
    private val hitIndexListLazy: kotlin.Lazy<MutableList<Int>> = kotlin.lazy { mutableListOf() }
    private val hitIndexList: MutableList<Int> get() = hitIndexListLazy.value
    private var hitIndexCount = 0

    // ── Cell drawers ──────────────────────────────────────────────────────────
    var normalCellView:  CanvasDrawer? = null
    var hitCellView:     HitCellDrawer? = null
    var cellTextView:    CellTextDrawer? = null
    var linkedLineView:  LinkedLineDrawer? = null

    // ── State ─────────────────────────────────────────────────────────────────
    var curMode = LockViewMode.INPUT_TEXT
        private set
    /**
     * Remembers child views by id for findViewCached; clearViewCache empties it.
     */
    val viewCache = mutableMapOf<Int, View>()
    var enableHapticFeedback = false
    var enableAutoClean = false
    var enableSkip = true
    /**
     * The values set here only last until init runs, because the init block comes after these
     * declarations. initAttributes then replaces them with the XML values or their defaults: 1000
     * ms, auto-clean on and skip off.
     */
    var freezeDuration = 500
    private var textLockStyle = TextLockStyle.NORMAL.code

    // ── Internal touch state ─────────────────────────────────────────────────
    private var touchX = 0f
    private var touchY = 0f
    private var errorShown = false

    // ── Callbacks ────────────────────────────────────────────────────────────
    private val patternHelper = PatternHelper()
    private var lockViewStateListener: (LockViewState) -> Unit = {}

    // ── Unfreeze runnable ─────────────────────────────────────────────────────
    private val unfreezeRunnable = Runnable {
        isEnabled = true
        resetState()
    }

    // ── Initialize ───────────────────────────────────────────────────────────
    init {
        initAttributes(context, attrs, defStyleAttr)
        clearHitIndexList()
    }

    // ── ViewGroup ─────────────────────────────────────────────────────────────
    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) = Unit

    /**
     * Passes the numerically smaller of the two raw measure specs as both the width and the height
     * spec, so both dimensions are measured from the same spec.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = minOf(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(size, size)
    }

    // ── Drawing ───────────────────────────────────────────────────────────────
    public override fun dispatchDraw(canvas: Canvas) {
        // Cells need the final width, height and padding, so they are created here on the first
        // draw rather than in init. Later size changes do not rebuild them.
        initCells()
        // Lines are drawn first so that cells and text paint over them; child views are drawn last
        // by super.
        drawLinkedLines(canvas)
        drawCells(canvas)
        drawCellTexts(canvas)
        super.dispatchDraw(canvas)
    }

    private fun initCells() {
        if (!::cells.isInitialized) {
            cells = CellFactory.createCells(
                width, height,
                paddingLeft, paddingRight, paddingTop, paddingBottom
            )
        }
    }

    /**
     * With no cells hit there is no path to draw, so the line drawer is skipped entirely.
     */
    private fun drawLinkedLines(canvas: Canvas) = when {
        !hitIndexList.isEmpty() -> linkedLineView?.draw(
            canvas, hitIndexList, cells, touchX, touchY,
            errorShown, curMode, textLockStyle
        )
        else -> Unit
    }

    private fun drawCells(canvas: Canvas) {
        cells.forEach { cell ->
            if (cell.isSelected && hitCellView != null) {
                // A selected cell only uses the hit drawer when one is set; otherwise it falls
                // back to the normal drawer.
                hitCellView?.draw(canvas, cell, errorShown, curMode, textLockStyle)
            } else {
                normalCellView?.draw(canvas, cell, curMode, textLockStyle)
            }
        }
    }

    private fun drawCellTexts(canvas: Canvas) {
        cells.forEach { cell ->
            cellTextView?.draw(canvas, cell, errorShown, curMode, textLockStyle)
        }
    }

    // ── Touch events ──────────────────────────────────────────────────────────
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view, for example during the auto-clean freeze, hands the event to View's
        // default handling instead of selecting cells.
        if (!isEnabled) return super.onTouchEvent(event)
        val handled = when (curMode) {
            LockViewMode.INPUT_TEXT -> onInputTextTouch(event)
            LockViewMode.DRAW_LINE  -> onLineTouch(event)
            LockViewMode.UNLOCK     -> onLineTouch(event)
            LockViewMode.CLOSE      -> false
        }
        invalidate()
        return if (handled) true else super.onTouchEvent(event)
    }

    /**
     * Selection starts on ACTION_DOWN. MOVE events are consumed without extending it, so usually
     * only the pressed cell is hit. On ACTION_UP a dialog opens if anything was hit.
     */
    private fun onInputTextTouch(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                resetSelection()
                selectHitCells(event)
                true
            }
            MotionEvent.ACTION_MOVE -> true  // consume silently
            MotionEvent.ACTION_UP   -> {
                if (!hitIndexList.isEmpty()) {
                    lockViewStateListener(LockViewState.CLICK_TEXT_CELL)
                    ConfirmDialogBuilder.DialogBuilder(context)
                        .setCancelable(true)
                        .setCustomView(
                            EditText4LockDialog(context) { text -> applyInputText(text) }
                        )
                        .show()
                }
                true
            }
            else -> false
        }
    }

    /**
     * Drives pattern drawing for both DRAW_LINE and UNLOCK; the mode only changes which validation
     * runs on ACTION_UP.
     */
    private fun onLineTouch(event: MotionEvent): Boolean {
        val handled = when (event.action) {
            MotionEvent.ACTION_DOWN -> { handleActionDown(event);  true }
            MotionEvent.ACTION_MOVE -> { handleActionMove(event);  true }
            MotionEvent.ACTION_UP   -> { handleActionUp(event);    true }
            else -> false
        }
        invalidate()
        return if (handled) true else super.onTouchEvent(event)
    }

    // ── Cell selection dispatch ───────────────────────────────────────────────
    private fun handleActionDown(event: MotionEvent) {
        resetSelection()
        selectHitCells(event)
    }

    /**
     * The touch point is stored so the line drawer can extend the path from the last hit cell to
     * the finger.
     */
    private fun handleActionMove(event: MotionEvent) {
        selectHitCells(event)
        touchX = event.x
        touchY = event.y
        hitIndexCount = hitIndexList.size
    }

    private fun handleActionUp(event: MotionEvent) {
        // Clearing the touch point to 0,0 marks that there is no finger position left to draw
        // towards.
        selectHitCells(event)
        touchX = 0f
        touchY = 0f
        when (curMode) {
            // When the second drawing is confirmed, the mode switches straight to INPUT_TEXT
            // without going through switchMode. The current path and helper state therefore stay
            // as they are.
            LockViewMode.DRAW_LINE -> patternHelper.validateForSetting(hitIndexList) { state ->
                if (state == LockViewState.FINISH_DRAW_LINE_FOR_SECOND) {
                    curMode = LockViewMode.INPUT_TEXT
                } else if (state == LockViewState.ERROR_DRAW_LINE_FOR_SECOND) {
                    setErrorShown(true)
                }
                lockViewStateListener(state)
            }
            LockViewMode.UNLOCK -> patternHelper.validateForChecking(hitIndexList) { state ->
                if (state == LockViewState.ERROR_UNLOCK) setErrorShown(true)
                lockViewStateListener(state)
            }
            else -> Unit
        }
        // Freezing only happens when something was drawn. Touches fall through to super until
        // unfreezeRunnable re-enables the view after freezeDuration ms.
        if (enableAutoClean && hitIndexList.size > 0) {
            isEnabled = false
            postDelayed(unfreezeRunnable, freezeDuration.toLong())
        }
    }

    /**
     * Each cell under the touch point that is not yet selected is added. A cell already in the
     * path is never added twice.
     */
    private fun selectHitCells(event: MotionEvent) {
        cells.forEach { cell ->
            if (!cell.isSelected && cell.containsPoint(event.x, event.y)) {
                // Without skipping, also select the cell between the last hit cell and this one
                if (!enableSkip && hitIndexList.isNotEmpty()) {
                    val lastCell = cells[hitIndexList.last()]
                    val midIdx = (lastCell.index + cell.index) / 2
                    if (!hitIndexList.contains(midIdx) &&
                        abs(lastCell.row - cell.row)    % 2 == 0 &&
                        abs(lastCell.column - cell.column) % 2 == 0
                    ) {
                        cells[midIdx].isSelected = true
                        hitIndexList.add(midIdx)
                    }
                }
                cell.isSelected = true
                hitIndexList.add(cell.index)
                performHaptic()
            }
        }
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /** Register a callback to be notified of [LockViewState] changes. */
    fun setLockViewStateChangeListener(listener: (LockViewState) -> Unit) {
        lockViewStateListener = listener
    }

    /** Switch to a different [LockViewMode]. */
    fun switchMode(mode: LockViewMode) {
        // Changing mode drops the current path and the helper's stored progress, so a new pattern
        // starts clean.
        curMode = mode
        resetSelection()
        patternHelper.reset()
        invalidate()
    }

    /** Reset all cell selections and error state. */
    fun resetState() {
        resetSelection()
        errorShown = false
        invalidate()
    }

    /** Clear the cached view references. */
    open fun clearViewCache() {
        viewCache.clear()
    }

    /** Load the text labels from [CellFactory] and refresh the view. */
    fun loadCellTexts() {
        try {
            val texts = CellFactory.getTexts()
            // Assigns labels by position. Text at index i goes to cells[i], so it relies on cells
            // already being built by a draw.
            texts.indices.forEach { i -> cells[i].text = texts[i] }
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setErrorShown(value: Boolean) {
        errorShown = value
        invalidate()
    }

    // ── Utilities ─────────────────────────────────────────────────────────────
    open fun findViewCached(id: Int): View? {
        // Only successful lookups are cached, so an id that is not found is searched again on the
        // next call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /** Apply dialog input to the first hit cell only. */
    private fun applyInputText(input: String) {
        // Empty input leaves the cell text and the selection unchanged.
        if (TextUtils.isEmpty(input)) return
        // Only the first character is kept: "abc" becomes "a".
        val text = if (input.length > 1) input.substring(0, 1) else input
        if (hitIndexList.size > 0) {
            val cellIndex = hitIndexList[0]
            // The text is written to the CellFactory store as well as the live cell, so a later
            // loadCellTexts returns the same value.
            CellFactory.setTextAt(cellIndex, text)
            cells[cellIndex].text = text
            resetSelection()
            invalidate()
            lockViewStateListener(LockViewState.CELL_TEXT_CHANGE)
        }
    }

    private fun resetSelection() {
        // Nothing needs clearing when no cell was hit, because a cell is only marked selected in
        // the same step that adds its index.
        if (hitIndexList.isNotEmpty()) {
            hitIndexList.clear()
            hitIndexCount = 0
            cells.forEach { it.isSelected = false }
        }
    }

    private fun clearHitIndexList() = hitIndexList.clear()

    private fun performHaptic() {
        if (enableHapticFeedback) {
            // The flags make the vibration play even when the view or the system has haptic
            // feedback turned off; enableHapticFeedback is the only switch.
            performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING or HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Styling is read from the PatternLockerView attribute set; any attribute left out falls
        // back to DefaultStyle or to the literal default given here.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PatternLockerView, defStyleAttr, 0)

        val normalColor = ta.getColor(R.styleable.PatternLockerView_plv_color,       DefaultStyle.getNormalColor())
        val hitColor    = ta.getColor(R.styleable.PatternLockerView_plv_hitColor,    DefaultStyle.getHitColor())
        val errorColor  = ta.getColor(R.styleable.PatternLockerView_plv_errorColor,  DefaultStyle.getErrorColor())
        val fillColor   = ta.getColor(R.styleable.PatternLockerView_plv_fillColor,   DefaultStyle.getFillColor())
        val lineWidth   = ta.getDimension(R.styleable.PatternLockerView_plv_lineWidth, DefaultStyle.getLineWidth(resources))

        freezeDuration  = ta.getInteger(R.styleable.PatternLockerView_plv_freezeDuration, 1000)
        enableAutoClean = ta.getBoolean(R.styleable.PatternLockerView_plv_enableAutoClean,        true)
        enableHapticFeedback = ta.getBoolean(R.styleable.PatternLockerView_plv_enableHapticFeedback, false)
        enableSkip      = ta.getBoolean(R.styleable.PatternLockerView_plv_enableSkip, false)
        textLockStyle   = ta.getInt(R.styleable.PatternLockerView_plv_textLockStyle,
            TextLockStyle.NORMAL.code)
        ta.recycle()

        // All four default drawers share this one ColorStyle, so the colours and line width match
        // across lines, cells and text.
        val colorStyle = ColorStyle(
            normalColor = normalColor, fillColor   = fillColor,
            hitColor    = hitColor,    errorColor  = errorColor,
            lineWidth   = lineWidth
        )
        normalCellView  = DefaultLockerNormalCellView(colorStyle)
        hitCellView     = DefaultLockerHitCellView(colorStyle)
        cellTextView    = DefaultLockerCellTextView(colorStyle)
        linkedLineView  = DefaultLockerLinkedLineView(colorStyle)
    }

    // ── Lifecycle cleanup ─────────────────────────────────────────────────────
    public override fun onDetachedFromWindow() {
        // A pending unfreeze is removed so it cannot run after the view has left the window.
        removeCallbacks(unfreezeRunnable)
        super.onDetachedFromWindow()
    }
}
