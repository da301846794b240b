package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;

import java.util.List;

/**
 * The wallpapers the detail page pages through and the one to open first.
 */
public class DetailCallback {

    private final List<WallPaperBean> wallpapers;
    private final int position;

    public DetailCallback(List<WallPaperBean> wallpapers, int position) {
        this.wallpapers = wallpapers;
        this.position = position;
    }

    public List<WallPaperBean> getWallpapers() {
        return wallpapers;
    }

    public int getPosition() {
        return position;
    }
}
