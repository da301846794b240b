package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/** Finds the island pet saved under its enum name; [IslandPetEnum.Null] when none matches. */
object PetLookup {
    fun fromName(name: String?): IslandPetEnum =
        IslandPetEnum.values().firstOrNull { it.name == name } ?: IslandPetEnum.Null
}
