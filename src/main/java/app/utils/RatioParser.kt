package app.utils

object RatioParser {

    /**
     * "4:3" gives 4/3; a plain number is taken as it is; anything else gives 1.
     */
    fun parse(ratio: String): Float {
        // "16 : 9" gives about 1.78 and "1.5" gives 1.5, while "4:0", "1:2:3" and "a:b" give 1.
        val parts = ratio.split(":").map { it.trim().toFloatOrNull() }
        val width = parts.getOrNull(0)
        val height = parts.getOrNull(1)
        return when {
            parts.size == 1 && width != null -> width
            parts.size == 2 && width != null && height != null && height != 0f -> width / height
            else -> 1f
        }
    }
}
