package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;

/* Java, so that its implementers' getExecId() overrides and its callers' .execId reads both hold */
public interface ExecItem {


    /**
     * id
     */
    String getExecId();

    int getExecVipFeatures();

    /**
     * 作者头像
     */
    default AuthorBean getExecAuthorPhoto() {
        return null;
    }

}
