package unnamed

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

interface ExecItem {


    /**
     * id
     */
    val execId: String

    val execVipFeatures: Int

    /**
     * 作者头像
     */
    val execAuthorPhoto: AuthorBean?
        get() = null

}
