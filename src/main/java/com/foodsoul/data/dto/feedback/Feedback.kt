package com.foodsoul.data.dto.feedback

/**
 * One feedback entry; [date] is in Unix seconds.
 */
class FeedBack(val id: String = "", val text: String = "", val date: Long = 0)

enum class FeedBackType {
    GOOD,
    BAD,
}

enum class FeedbackFor {
    CLIENT,
    ALL;

    /**
     * lowercase() ignores the device locale, so CLIENT always gives "client".
     */
    val lowerName: String get() = name.lowercase()
}
