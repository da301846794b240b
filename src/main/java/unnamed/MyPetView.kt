package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** The "my pets" page. */
interface MyPetView {
    fun showPetList(list: ArrayList<PetBean>)

    fun showNoNetView(errorCode: Int)
}
