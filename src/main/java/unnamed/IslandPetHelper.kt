package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/**
 * 按小组件编码找灵动岛宠物
 */
object IslandPetHelper {

    fun findPet(widgetCode: String): IslandPetEnum {
        return IslandPetEnum.values().find { it != IslandPetEnum.Null && it.widgetCode == widgetCode } ?: IslandPetEnum.Null
    }
}
