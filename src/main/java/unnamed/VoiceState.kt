/*
 * Holds a voice's id, its progress and an error flag that defaults to false.
 */
package unnamed

data class VoiceState(

    val voiceId: String,
    val progress: Int,
    val error: Boolean = false
){
    /**
     * Each field follows a decoded label, and the text ends with ')'.
     */
    override fun toString(): String {
        return StringDecoder.decode("") +
                voiceId + StringDecoder.decode("") +
                progress + StringDecoder.decode("") +
                error +
                ")"
    }


}
