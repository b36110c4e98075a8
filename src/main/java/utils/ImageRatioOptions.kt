package utils

/**
 * Ratios are "width:height" text, so "16:9" means 16 wide by 9 high.
 */
object ImageRatioOptions {

    /**
     * The image ratios (width:height) that catalog items can be shown in.
     */
    fun ratios(): List<String> = listOf("1:1", "4:3", "3:2", "16:9")
}
