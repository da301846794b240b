/*
 * Holds an effect name; toString puts it after a decoded prefix and ends with ')'.
 */
package unnamed

public data class EffectName(val effectName: String){
    override fun toString(): String {
        return StringDecoder.decode("") +
                effectName +
                ")"
    }

}
