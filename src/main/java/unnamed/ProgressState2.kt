/*
 * Mutable holder for the progress value and outline size used to draw a progress bar.
 */
package unnamed

/**
 * 进度条绘制的元数据
 */
class ProgressState2 {
    var progress = 0f

    /**
     * 进度条轮廓宽度
     */
    var width = 0

    /**
     * 进度条轮廓高度
     */
    var height = 0
}
