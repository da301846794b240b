package com.dalritro.pipi.wallpaper.qrcode.list.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import unnamed.ExecItem

/** A QR-code wallpaper template of the list: id, cover image, name, and where the QR code sits on it ([layerInfo]). */
@Keep
class QRCodeWpBean() : Parcelable, ExecItem {
    var id: Int = 0
    var previewImage: String = ""
    var wallpaperName: String = ""
    var layerInfo: LayerInfo = LayerInfo()

    /** The QR code's box on the template picture (x, y, width, height in picture pixels) and its tilt in degrees. */
    @Keep
    class LayerInfo {
        var x: Float = 0f
        var y: Float = 0f
        var w: Float = 0f
        var h: Float = 0f
        var t: Double = 0.0
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        previewImage = parcel.readString() ?: ""
        wallpaperName = parcel.readString() ?: ""
        layerInfo.x = parcel.readFloat()
        layerInfo.y = parcel.readFloat()
        layerInfo.w = parcel.readFloat()
        layerInfo.h = parcel.readFloat()
        layerInfo.t = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(previewImage)
        parcel.writeString(wallpaperName)
        parcel.writeFloat(layerInfo.x)
        parcel.writeFloat(layerInfo.y)
        parcel.writeFloat(layerInfo.w)
        parcel.writeFloat(layerInfo.h)
        parcel.writeDouble(layerInfo.t)
    }

    override fun describeContents(): Int = 0

    override fun getExecId(): String = id.toString()

    /** QR-code templates are not VIP content. */
    override fun getExecVipFeatures(): Int = 0

    companion object CREATOR : Parcelable.Creator<QRCodeWpBean> {
        override fun createFromParcel(parcel: Parcel): QRCodeWpBean = QRCodeWpBean(parcel)
        override fun newArray(size: Int): Array<QRCodeWpBean?> = arrayOfNulls(size)
    }
}
