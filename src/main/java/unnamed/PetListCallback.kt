package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean
import java.util.ArrayList

/**
 * 功能：宠物列表接口回调监听器
 */
interface PetListCallback : BaseCallback {

    /**
     * 功能：宠物列表接口回调
     */
    fun onPetsLoaded(pets: ArrayList<PetBean>)

    /** The list moved on to page [pageIndex]; optional. */
    fun onPageChanged(pageIndex: Int) {}

}
