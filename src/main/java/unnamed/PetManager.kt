package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4DoubleDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4SingleDialog
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetService
import com.dalritro.pipi.wallpaper.pet.PetView4Float
import java.io.File
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

/**
 * 桌宠管理器
 */
object PetManager {

    var petRunning = false

    val spKey: String = StringCipher.encode("")

    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Tag.log(StringCipher.encode(""))
            binderRef = WeakReference(service as? PetService.PetBinder ?: return)
            restorePets()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringCipher.encode(""))
        }
    }

    var contextRef: WeakReference<Context>? = null

    var binderRef: WeakReference<PetService.PetBinder>? = null

    val dimens = Dimens()

    private fun bindPetService(context: Application) {
        val intent = Intent(context, PetService::class.java)
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun init(context: Application) {
        contextRef = WeakReference(context)
        bindPetService(context)
    }

    private fun getBinder(): PetService.PetBinder? {
        return binderRef?.get()
    }

    fun containsPet(pet: PetBean): Boolean {
        return getPetViews().any { it.petBean.id == pet.id }
    }

    fun getPetViews(): List<PetView4Float> {
        return getBinder()?.getPetViews() ?: ArrayList()
    }

    fun getAnimName(model: PetAnimLottie): String {
        return when (model) {
            PetAnimLottie.DOWN_ANIM -> StringCipher.encode("")
            PetAnimLottie.UP_ANIM -> StringCipher.encode("")
            PetAnimLottie.LEFT_ANIM -> StringCipher.encode("")
            PetAnimLottie.RIGHT_ANIM -> StringCipher.encode("")
        }
    }

    fun getPetFile(pet: PetBean, model: PetAnimLottie): File {
        return File("${getPetDir(pet)}${getAnimName(model)}")
    }

    fun getPetDir(pet: PetBean): String = buildString {
        append("${MainApplication.getAppInstance()?.applicationContext?.externalCacheDir?.absolutePath}")
        append(File.separator)
        append(StringCipher.encode(""))
        append(File.separator)
        append(pet.id)
        append(StringCipher.encode(""))
        append(File.separator)
    }

    fun startPets() {
        petRunning = true
        getBinder()?.resumeAll()
    }

    fun stopPets() {
        petRunning = false
        getBinder()?.dismissAll()
    }

    fun restorePets() {
        try {
            val list = SPUtils.getInstance().getString(spKey)
            if (TextUtils.isEmpty(list)) {
                return
            }
            val elements: List<PetBean>? =
                GsonUtils.fromJson(list, GsonUtils.getListType(PetBean::class.java))
            if (elements?.size ?: 0 > 0) {
                getBinder()?.loadPets(elements!!)
                EventBus.getDefault().postSticky(PetUpdateEvent())
            }
        } catch (_: Exception) {
        }
    }

    fun savePets(pets: List<PetView4Float>) {
        if (pets.size <= 0) {
            SPUtils.getInstance().put(spKey, "")
        } else {
            val petList = ArrayList<PetBean>()
            pets.forEach { it -> petList.add(it.petBean) }
            val str = GsonUtils.toJson(petList)
            SPUtils.getInstance().put(spKey, str)
        }
    }

    fun requestAddPet(context: Context, pet: PetBean, callback: Callback2<Int>? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查悬浮权限
            if (PermissionUtils.isGrantedDrawOverlays()) {
                showAddDialog(context, pet, callback)
            } else {
                //没有悬浮权限，展示弹框引导打开
                val dialog = RequestFloatPermissionDialog(context,
                    object : RequestFloatPermissionDialog.FloatPermissionCallback {
                        override fun onConfirm() {
                            ForegroundAdTracker.markAdReady()
                            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    EventTracker.track(
                                        StringCipher.encode(""), EventTracker.buildEvent(
                                            StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(
                                                ""
                                            ), StringCipher.encode("")
                                        )
                                    )
                                    showAddDialog(context, pet, callback)
                                }

                                override fun onDenied() {
                                    ToastUtils.showShort(StringCipher.encode(""))
                                }
                            })
                        }
                    }, 0)
                DialogHelper.DialogBuilder(context)
                    .setDialog(dialog)
                    .show()
            }
        } else {
            showAddDialog(context, pet, callback)
        }
    }

    /**
     * 展示添加弹框
     */
    private fun showAddDialog(context: Context, pet: PetBean, callback: Callback2<Int>? = null) {
        if (containsPet(pet)) {
            ToastUtils.showShort(StringCipher.encode(""))
            return
        }
        when (getPetViews().size) {
            0 -> {
                addPet(pet)
                callback?.call(1)
            }
            1 -> {
                val dialog = AddPet4SingleDialog(context, pet, callback)
                DialogHelper.DialogBuilder(context)
                    .setDialog(dialog)
                    .show()
            }

            2 -> {
                //两只都在，选择替换
                val dialog = AddPet4DoubleDialog(context, pet, callback)
                DialogHelper.DialogBuilder(context)
                    .setDialog(dialog)
                    .show()
            }
        }

    }

    fun addPet(pet: PetBean) {
        petRunning = true
        getBinder()?.addPet(pet)
    }

    fun replacePet(oldPet: PetBean, newPet: PetBean) {
        petRunning = true
        getBinder()?.replacePet(oldPet, newPet)
    }

    fun removePet(pet: PetBean) {
        getBinder()?.removePet(pet)
    }

    class Dimens {
        val iconSize = ConvertUtils.dp2px(80f)
        val navBarHeight = BarUtils.getNavBarHeight()
        val dialogWidth = ConvertUtils.dp2px(130f)
        val dialogHeight = ConvertUtils.dp2px(130f)
        val marginTop = ConvertUtils.dp2px(50f)
        val petWidth = iconSize
        val petHeight = iconSize
        val topMargin = marginTop
        val bottomMargin = navBarHeight
        fun getTopInset() = topMargin
        fun getBottomInset() = bottomMargin
        fun getBottomPadding() = petHeight
    }
}
