/*
 * Holds a wallpaper list and a selected index, which start empty and at 0; setWallPapers keeps the
 * caller's list itself, so outside edits to that list show through getWallPapers.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.ArrayList

class WallPaperState {
    private var wallPapers:ArrayList<WallPaperBean> = ArrayList()
    private var selectedIndex:Int = 0
    fun getWallPapers ():ArrayList<WallPaperBean>{
        return wallPapers
    }
    fun setWallPapers(value:ArrayList<WallPaperBean>){
        this.wallPapers = value
    }
    fun getSelectedIndex():Int{
        return selectedIndex
    }
    fun setSelectedIndex(value:Int){
        this.selectedIndex = value
    }
}
