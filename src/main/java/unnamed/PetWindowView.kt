package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie

/** A view that shows a walking pet, moved about by [PetAnimController]. */
interface PetWindowView {
    /** Area the pet may walk in. */
    val borderWidth: Int
    val borderHeight: Int

    val lottieView: LottieAnimationView

    /** Current top-left position of the pet. */
    val curX: Int
    val curY: Int

    fun getPetWidth(): Int

    fun getPetHeight(): Int

    /** Path of the Lottie file for [target]. */
    fun getLottieKey(target: PetAnimLottie): String

    fun setPosition(x: Int, y: Int)
}
