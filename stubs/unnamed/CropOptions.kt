// Stand-in for uCrop's UCrop (com.yalantis.ucrop.UCrop), which no registry serves: the app reaches it as
// unnamed.CropOptions. Only the members the app calls. There is no crop UI: CropActivity centre-crops the picture
// to the chosen aspect ratio (scaled down to the max size when one is set), writes it to the output uri and answers
// the starter with RESULT_OK + the output uri (or RESULT_ERROR + the error), like UCrop's result.
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.model.AspectRatio
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class CropOptions private constructor(private val source: Uri, private val output: Uri) {

    private var ratioX = 0f
    private var ratioY = 0f
    private var maxWidth = 0
    private var maxHeight = 0
    private var format = Bitmap.CompressFormat.JPEG
    private var quality = 90
    private var imageLoader: ImageLoader? = null

    /** Crop settings: aspect ratios offered (the one at the selected index is used) and the output compression. */
    class Options {
        internal var ratio: AspectRatio? = null
        internal var format: Bitmap.CompressFormat? = null
        internal var quality: Int = 90

        fun setAspectRatioOptions(selectedIndex: Int, vararg ratios: AspectRatio) {
            ratio = ratios.getOrNull(selectedIndex) ?: ratios.firstOrNull()
        }

        /** [format]: index into Bitmap.CompressFormat (0 JPEG, 1 PNG, 2 WEBP); [quality]: 0..100; [scale] kept 1:1. */
        fun setCompression(format: Int, quality: Int, scale: Int) {
            this.format = Bitmap.CompressFormat.values().getOrNull(format)
            this.quality = quality.coerceIn(0, 100)
        }
    }

    /** The aspect ratios offered, by index; the first one is used. */
    class AspectRatioOption {
        internal val ratios = sortedMapOf<Int, AspectRatio>()

        fun addAspectRatio(index: Int, ratio: AspectRatio) {
            ratios[index] = ratio
        }
    }

    fun withOptions(options: Options): CropOptions = apply {
        options.ratio?.let { setAspectRatio(it.aspectRatioX, it.aspectRatioY) }
        options.format?.let { format = it }
        quality = options.quality
    }

    fun setAspectRatioOptions(option: AspectRatioOption) {
        option.ratios.values.firstOrNull()?.let { setAspectRatio(it.aspectRatioX, it.aspectRatioY) }
    }

    fun setAspectRatio(x: Float, y: Float): CropOptions = apply {
        ratioX = x
        ratioY = y
    }

    fun setMaxSize(width: Int, height: Int): CropOptions = apply {
        maxWidth = width
        maxHeight = height
    }

    /** Kept for the callers; this stand-in draws no crop screen, so it loads nothing through it. */
    fun setImageLoader(loader: ImageLoader): CropOptions = apply { imageLoader = loader }

    private fun intent(context: Context): Intent = Intent(context, CropActivity::class.java)
        .putExtra(EXTRA_INPUT_URI, source)
        .putExtra(EXTRA_OUTPUT_URI, output)
        .putExtra(EXTRA_RATIO_X, ratioX)
        .putExtra(EXTRA_RATIO_Y, ratioY)
        .putExtra(EXTRA_MAX_WIDTH, maxWidth)
        .putExtra(EXTRA_MAX_HEIGHT, maxHeight)
        .putExtra(EXTRA_FORMAT, format.ordinal)
        .putExtra(EXTRA_QUALITY, quality)

    fun start(activity: Activity) {
        activity.startActivityForResult(intent(activity), REQUEST_CROP)
    }

    fun start(context: Context, fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(intent(context), requestCode)
    }

    /** Does the crop, then answers its starter. */
    class CropActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val output = intent.getParcelableExtra<Uri>(EXTRA_OUTPUT_URI)
            try {
                crop(output!!)
                setResult(RESULT_OK, Intent().putExtra(EXTRA_OUTPUT_URI, output))
            } catch (e: Throwable) {
                setResult(RESULT_ERROR, Intent().putExtra(EXTRA_ERROR, e))
            }
            finish()
        }

        private fun crop(output: Uri) {
            val source = intent.getParcelableExtra<Uri>(EXTRA_INPUT_URI) ?: throw IllegalArgumentException("no input uri")
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            openInput(source).use { BitmapFactory.decodeStream(it, null, bounds) }
            val maxW = intent.getIntExtra(EXTRA_MAX_WIDTH, 0)
            val maxH = intent.getIntExtra(EXTRA_MAX_HEIGHT, 0)
            var sample = 1
            if (maxW > 0 && maxH > 0) {
                while (bounds.outWidth / (sample * 2) >= maxW && bounds.outHeight / (sample * 2) >= maxH) sample *= 2
            }
            val bitmap = openInput(source).use {
                BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
            } ?: throw IllegalStateException("cannot decode $source")
            val ratioX = intent.getFloatExtra(EXTRA_RATIO_X, 0f)
            val ratioY = intent.getFloatExtra(EXTRA_RATIO_Y, 0f)
            var rect = Rect(0, 0, bitmap.width, bitmap.height)
            if (ratioX > 0f && ratioY > 0f) {
                val target = ratioX / ratioY
                rect = if (bitmap.width.toFloat() / bitmap.height > target) {
                    val w = (bitmap.height * target).toInt()
                    Rect((bitmap.width - w) / 2, 0, (bitmap.width - w) / 2 + w, bitmap.height)
                } else {
                    val h = (bitmap.width / target).toInt()
                    Rect(0, (bitmap.height - h) / 2, bitmap.width, (bitmap.height - h) / 2 + h)
                }
            }
            var cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height())
            if (maxW > 0 && maxH > 0 && (cropped.width > maxW || cropped.height > maxH)) {
                val scale = minOf(maxW.toFloat() / cropped.width, maxH.toFloat() / cropped.height)
                cropped = Bitmap.createScaledBitmap(cropped, (cropped.width * scale).toInt().coerceAtLeast(1),
                    (cropped.height * scale).toInt().coerceAtLeast(1), true)
            }
            val format = Bitmap.CompressFormat.values()[intent.getIntExtra(EXTRA_FORMAT, 0)]
            openOutput(output).use { cropped.compress(format, intent.getIntExtra(EXTRA_QUALITY, 90), it) }
        }

        private fun openInput(uri: Uri) =
            contentResolver.openInputStream(uri) ?: throw IllegalStateException("cannot open $uri")

        private fun openOutput(uri: Uri): OutputStream =
            if (uri.scheme == "file") FileOutputStream(File(uri.path!!).also { it.parentFile?.mkdirs() })
            else contentResolver.openOutputStream(uri) ?: throw IllegalStateException("cannot write $uri")
    }

    companion object {
        const val REQUEST_CROP = 69
        const val RESULT_ERROR = 96
        private const val EXTRA_INPUT_URI = "unnamed.CropOptions.InputUri"
        private const val EXTRA_OUTPUT_URI = "unnamed.CropOptions.OutputUri"
        private const val EXTRA_ERROR = "unnamed.CropOptions.Error"
        private const val EXTRA_RATIO_X = "unnamed.CropOptions.AspectRatioX"
        private const val EXTRA_RATIO_Y = "unnamed.CropOptions.AspectRatioY"
        private const val EXTRA_MAX_WIDTH = "unnamed.CropOptions.MaxSizeX"
        private const val EXTRA_MAX_HEIGHT = "unnamed.CropOptions.MaxSizeY"
        private const val EXTRA_FORMAT = "unnamed.CropOptions.CompressionFormat"
        private const val EXTRA_QUALITY = "unnamed.CropOptions.CompressionQuality"

        @JvmStatic
        fun of(source: Uri, output: Uri): CropOptions = CropOptions(source, output)

        /** [paths]: the other picked files (uCrop's multi-crop list); this stand-in crops [source] only. */
        @JvmStatic
        fun of(source: Uri, output: Uri, paths: ArrayList<String>?): CropOptions = CropOptions(source, output)

        @JvmStatic
        fun create(source: Uri, output: Uri, medias: ArrayList<LocalMedia?>?): CropOptions = CropOptions(source, output)

        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

        @JvmStatic
        fun getError(intent: Intent): Throwable? = intent.getSerializableExtra(EXTRA_ERROR) as? Throwable
    }
}
