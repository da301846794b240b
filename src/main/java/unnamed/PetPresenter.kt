package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.pet.PetBean
import org.json.JSONObject

/**
 * Pets: pages of the pet catalogue from the server for [PetListCallback], and the pets the user has
 * opened ("my pets", kept in the preferences by [showPet]) for [MyPetView].
 */
class PetPresenter {

    private var listCallback: PetListCallback? = null
    private var myPetView: MyPetView? = null

    fun attach(callback: PetListCallback): PetPresenter {
        listCallback = callback
        return this
    }

    fun attachView(callback: PetListCallback): PetPresenter = attach(callback)

    fun attachView(view: MyPetView): PetPresenter {
        myPetView = view
        return this
    }

    fun requestPets(page: Int, size: Int) {
        val params = JSONObject().apply {
            put(StringCipher.encode(""), page)
            put(StringCipher.encode(""), size)
            put(StringCipher.encode(""), StringCipher.encode(""))
        }
        listCallback?.onLoadStateChanged(STATE_LOADING)
        ReportTracker().postWallpapers(params, object : AbResponseListener.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val pets = json?.run {
                    GsonUtils.fromJson<ArrayList<PetBean>>(
                        optString(StringCipher.encode("")),
                        GsonUtils.getListType(PetBean::class.java)
                    )
                }
                listCallback?.onLoadStateChanged(STATE_DONE)
                listCallback?.onPetsLoaded(pets ?: arrayListOf())
            }

            override fun onFailure(json: JSONObject?) {
                listCallback?.onLoadStateChanged(STATE_FAILED)
            }
        })
    }

    fun requestPetList(page: Int, size: Int) = requestPets(page, size)

    /** The pets the user has opened, newest first. */
    fun loadPetList() {
        myPetView?.showPetList(getMyPets())
    }

    companion object {
        const val STATE_LOADING = 0
        const val STATE_DONE = 1
        const val STATE_FAILED = 2

        private val MY_PETS_KEY = StringCipher.encode("")

        private fun getMyPets(): ArrayList<PetBean> {
            val json = SPUtils.getInstance().getString(MY_PETS_KEY)
            if (json.isNullOrEmpty()) return arrayListOf()
            return try {
                GsonUtils.fromJson<ArrayList<PetBean>>(json, GsonUtils.getListType(PetBean::class.java)) ?: arrayListOf()
            } catch (e: Exception) {
                arrayListOf()
            }
        }

        /** Records [pet] among the user's pets once it has been opened on the desktop. */
        fun showPet(pet: PetBean) {
            val pets = getMyPets()
            pets.removeAll { it.id == pet.id }
            pets.add(0, pet)
            SPUtils.getInstance().put(MY_PETS_KEY, GsonUtils.toJson(pets))
        }
    }
}
