/*
 * Holds one immutable snapshot of a QR code placed on a cropped wallpaper: original size, crop
 * offset and scale, QR rectangle and rotation, a loaded flag and three nullable strings. It can be
 * saved to and rebuilt from an Android Parcel. writeToParcel writes the fields in a fixed order.
 * CREATOR.createFromParcel calls the Parcel constructor, which reads them back in that same order,
 * so both lists must change together.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class WallpaperQRContainerState(
    val originalWallpaperWidth: Float,
    val originalWallpaperHeight: Float,
    val cropOffsetX: Float,
    val cropOffsetY: Float,
    val cropScale: Float,
    val qrRect: RectF?,
    val qrRotation: Float,
    val isWallpaperLoaded: Boolean,
    val qrCodePath: String?,
    val wallpaperUrl: String?,
    val materialId: String?
) : Parcelable {

    // 从Parcel构造
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readParcelable(RectF::class.java.classLoader),
        parcel.readFloat(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(originalWallpaperWidth)
        parcel.writeFloat(originalWallpaperHeight)
        parcel.writeFloat(cropOffsetX)
        parcel.writeFloat(cropOffsetY)
        parcel.writeFloat(cropScale)
        // A null qrRect is written as a null Parcelable, and readParcelable gives null back on
        // restore.
        parcel.writeParcelable(qrRect, flags)
        parcel.writeFloat(qrRotation)
        // The flag is stored as one byte, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (isWallpaperLoaded) 1 else 0)
        parcel.writeString(qrCodePath)
        parcel.writeString(wallpaperUrl)
        parcel.writeString(materialId)
    }

    /**
     * Returns 0 because none of the fields carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WallpaperQRContainerState> {
        override fun createFromParcel(parcel: Parcel): WallpaperQRContainerState {
            return WallpaperQRContainerState(parcel)
        }

        override fun newArray(size: Int): Array<WallpaperQRContainerState?> {
            return arrayOfNulls(size)
        }
    }

}
