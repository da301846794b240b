/*
 * Turns a GravityBean into two JSONObjects with encoded keys, mixing constants with values taken
 * from the bean. Each builder catches any exception, prints it and returns whatever entries were
 * already added.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.json.JSONArray
import org.json.JSONObject

class GravityBeanJson(val bean: GravityBean){
    /**
     * Supplies the array text that toExtendedJson parses when the bean's sourceType is not 1.
     */
    private fun defaultXlist():String{
        val str = ""
        val pair = StringCipher.encode(str)
        return pair
    }

    fun toJson():JSONObject{

        val jsonObject = JSONObject()
        try {
            jsonObject.put(StringCipher.encode(""), bean.id )
            jsonObject.put(StringCipher.encode(""), false )
            jsonObject.put(StringCipher.encode(""), false )
            jsonObject.put(StringCipher.encode(""), 9 )
            jsonObject.put(StringCipher.encode(""), StringCipher.encode("") )
            jsonObject.put(StringCipher.encode(""), 1 )
            jsonObject.put(StringCipher.encode(""), 1653649935574L )
            // Depth maps onto two thresholds: depth 2 sets only the second of these flags, depth 3
            // or more sets both, and depth 1 sets neither.
            jsonObject.put(StringCipher.encode(""), bean.depth>=3 )
            jsonObject.put(StringCipher.encode(""), bean.depth>=2 )
            jsonObject.put(StringCipher.encode(""), false )
            jsonObject.put(StringCipher.encode(""), false )
            // The bean id is followed directly by an encoded suffix, with no separator between
            // them.
            jsonObject.put(StringCipher.encode(""), "${bean.id}${StringCipher.encode("")}" )
            jsonObject.put(StringCipher.encode(""), StringCipher.encode("") )
            jsonObject.put(StringCipher.encode(""), StringCipher.encode("") )
            jsonObject.put(StringCipher.encode(""), false )
            jsonObject.put(StringCipher.encode(""), 0 )
            // Runs inside the try block, so a failure here is caught and printed, and the entries
            // above stay in the object.
            putMaskFlags(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return jsonObject
    }
    /**
     * Acts only when sourceType is 1; imageGroup must then be non-null, or the !! throws and
     * toJson's catch ends the build.
     */
    private fun putMaskFlags(jsonObject: JSONObject) {
        if (bean.sourceType==1){
            // Only the first three groups are checked; each one with a non-empty maskUrl sets its
            // own key to true, and groups at index 3 or later are ignored.
            bean.imageGroup!!.forEachIndexed { index, imageGroups ->
                if (index==0&&!TextUtils.isEmpty(imageGroups.maskUrl)){
                    jsonObject.put(StringCipher.encode(""),true)
                }else if (index ==1&&!TextUtils.isEmpty(imageGroups.maskUrl)){
                    jsonObject.put(StringCipher.encode(""),true)
                }else if (index ==2&&!TextUtils.isEmpty(imageGroups.maskUrl)){
                    jsonObject.put(StringCipher.encode(""),true)
                }
            }

        }
    }

    fun toExtendedJson(): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put(StringCipher.encode(""), StringCipher.encode("") )
            jsonObject.put(StringCipher.encode(""), bean.depth )
            jsonObject.put(StringCipher.encode(""), "" )
            jsonObject.put(StringCipher.encode(""), "" )
            jsonObject.put(StringCipher.encode(""), "" )
            jsonObject.put(StringCipher.encode(""), StringCipher.encode("") )
            jsonObject.put(StringCipher.encode(""), bean.fm)
            jsonObject.put(StringCipher.encode(""), bean.mb )
            jsonObject.put(StringCipher.encode(""), bean.sourceType==1 )
            jsonObject.put(StringCipher.encode(""), true )
            jsonObject.put(StringCipher.encode(""), "" )
            jsonObject.put(StringCipher.encode(""), 1 )
            if (bean.sourceType==1){
                // The xlist text must parse as a JSON array; if it does not, JSONArray throws, the
                // catch prints the error, and the object is returned without this entry.
                jsonObject.put(StringCipher.encode(""), JSONArray(bean.xlist.toString()) )
            }else{
                jsonObject.put(StringCipher.encode(""), JSONArray(defaultXlist()) )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return jsonObject
    }


}
