/*
 * Keeps a set of floating pet views alive for a bound client and lets it change them. Each bind
 * creates a new PetBinder, which holds the view list and a reusable dialog, and the client loads,
 * shows, hides, adds, removes or replaces pets through it. Every add or remove saves the list
 * through PetManager.savePets and posts EventBus events so other screens can refresh. A new pet
 * gets a view only after PetLoader reports success. On destroy, release is called on the latest
 * binder.
 */
package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import unnamed.AdListener4
import unnamed.PetListChangedEvent
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.PetRefreshEvent
import unnamed.StringCipher
import java.util.Collections

class PetService : Service() {
    /**
     * Replaced on every onBind, so onDestroy reaches only the binder from the most recent bind; it
     * stays null until the first bind.
     */
    private var binder: PetBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = PetBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class PetBinder : Binder() {
        /**
         * Single add, remove and clear calls on this list are locked by the synchronized wrapper;
         * it is the list passed to savePets.
         */
        private val petViews = Collections.synchronizedList(mutableListOf<PetView4Float>())
        var dialog: PetDialog? = null
        private val winManager by lazy {
            (getSystemService(StringCipher.encode(""))
                    ?: throw NullPointerException(StringCipher.encode(""))) as WindowManager
        }

        /**
         * Returns the list itself, not a copy, so callers see later adds and removes.
         */
        fun getPetViews(): List<PetView4Float> {
            return petViews
        }

        fun dismissAll() {
            petViews.forEach { it.hide() }
        }

        fun loadPets(pets: List<PetBean>) {
            // Old views are dropped from the list without being hidden, and this method never
            // calls show on the new views, which is left to resumeAll.
            petViews.clear()
            pets.forEach { PetView4Float(this@PetService, it).also { p -> petViews.add(p) } }
        }

        fun resumeAll() {
            petViews.forEach { it.show() }
        }

        fun removePet(pet: PetBean) {
//            确保只删除一个
            var foundPet: PetView4Float? = null
            // Each view whose bean id matches is hidden, but only the last match found is removed
            // from the list.
            petViews.forEach {
                if (it.petBean.id == pet.id) {
                    it.hide()
                    foundPet = it
                }
            }

            foundPet?.also { petViews.remove(it) }
            // Saves and posts a refresh event even when no id matched.
            PetManager.savePets(petViews)

            EventBus.getDefault().post(PetRefreshEvent())
        }

        fun release() {

        }

        fun dismissDialog() {
            dialog?.dismiss()
        }

        fun addPet(pet: PetBean) {
            // Existing views are shown before loading starts; the new view is created, shown,
            // added and saved only in onSuccess, and a failed load just shows a short toast.
            resumeAll()
            PetLoader(pet, object : AdListener4<PetBean, PetBean> {
                override fun onSuccess(bean: PetBean) {
                    PetView4Float(this@PetService, pet)
                            .show()
                            .also { petViews.add(it) }
                    PetManager.savePets(petViews)
                    EventBus.getDefault().post(PetListChangedEvent())
                    EventBus.getDefault().post(PetRefreshEvent())
                }

                override fun onFailure(pet: PetBean) {
                    ToastUtils.showShort(StringCipher.encode(""))
                }

            }).load()

        }

        fun showDialog(pet: PetBean) {
            // Created on first use and then reused for every later pet.
            if (dialog == null) dialog = PetDialog(this@PetService)
            dialog?.show(pet)
        }

        fun replacePet(oldPet: PetBean, newPet: PetBean) {
            // The old pet is removed and the list saved first, then all remaining views are shown
            // before the new pet loads.
            removePet(oldPet)
            resumeAll()
            addPet(newPet)
        }
    }
}
