package unnamed

import com.luck.picture.lib.interfaces.OnResultCallbackListener

/** PictureSelector's result callback under the name the app uses. */
typealias MediaPickCallback<T> = OnResultCallbackListener<T>
