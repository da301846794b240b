package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean

/**
 * 灵动岛宠物列表回调
 */
interface PetCallback {
    fun onPetListLoaded(list: ArrayList<IslandPetBean>)

    fun onDataRequested(type: Int)

    /** 解锁（VIP 或激励广告）后继续执行的动作 */
    fun execWidgetUnlock(type: Int)

    /** 加载失败，页面随后会收到只含默认项的列表 */
    fun showError() {}
}
