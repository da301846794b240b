package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/**
 * Finds the island pet saved as the selected one. DesktopIslandMainActivity saves the pet's widget code
 * (setSelectedPet(widgetCode)), so the lookup matches the widget code as well as the enum name;
 * [IslandPetEnum.Null] when nothing matches.
 */
object PetLookup {
    fun fromName(name: String?): IslandPetEnum =
        IslandPetEnum.values().firstOrNull { it.name == name || it.widgetCode == name } ?: IslandPetEnum.Null
}
