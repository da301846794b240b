package unnamed

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ZipUtils
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Makes sure a pet's walk animations are on disk ([PetManager.getPetDir]): when any is missing it
 * downloads the pet's zip and unpacks it there, then reports the pet to [listener].
 */
class PetLoader(private val pet: PetBean, private val listener: AdListener4<PetBean, PetBean>) {

    fun start() = load()

    fun load() {
        if (isLoaded(pet)) {
            listener.onSuccess(pet)
            return
        }
        val url = pet.downloadUrl
        if (url.isNullOrEmpty()) {
            listener.onFailure(pet)
            return
        }
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean = download(url)

            override fun onSuccess(result: Boolean) {
                if (result && isLoaded(pet)) listener.onSuccess(pet) else listener.onFailure(pet)
            }

            override fun onFail(t: Throwable?) {
                listener.onFailure(pet)
            }
        })
    }

    private fun download(url: String): Boolean {
        val dir = File(PetManager.getPetDir(pet))
        if (!FileUtils.createOrExistsDir(dir)) return false
        val zip = File(dir, "${pet.id}.zip")
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body ?: return false
            if (!response.isSuccessful) return false
            zip.outputStream().use { out -> body.byteStream().copyTo(out) }
        }
        val files = ZipUtils.unzipFile(zip, dir)
        zip.delete()
        return files != null && files.isNotEmpty()
    }

    companion object {
        private val client by lazy { OkHttpClient() }

        fun isLoaded(pet: PetBean): Boolean =
            PetAnimLottie.values().all { PetManager.getPetFile(pet, it).exists() }
    }
}
