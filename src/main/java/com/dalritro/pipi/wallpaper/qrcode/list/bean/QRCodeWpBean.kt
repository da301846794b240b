package com.dalritro.pipi.wallpaper.qrcode.list.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/** A QR-code wallpaper template of the list: id, cover image and name. */
@Keep
class QRCodeWpBean() : Parcelable {
    var id: Int = 0
    var previewImage: String = ""
    var wallpaperName: String = ""

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        previewImage = parcel.readString() ?: ""
        wallpaperName = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(previewImage)
        parcel.writeString(wallpaperName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QRCodeWpBean> {
        override fun createFromParcel(parcel: Parcel): QRCodeWpBean = QRCodeWpBean(parcel)
        override fun newArray(size: Int): Array<QRCodeWpBean?> = arrayOfNulls(size)
    }
}
