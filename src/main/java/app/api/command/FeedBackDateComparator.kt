/*
 * Orders FeedBack by date, descending, by comparing the second date with the first; equal dates
 * compare as 0.
 */
package app.api.command

import com.foodsoul.data.dto.feedback.FeedBack

/**
 * Newest feedback first.
 */
class FeedBackDateComparator : Comparator<FeedBack> {
    override fun compare(first: FeedBack, second: FeedBack): Int = second.date.compareTo(first.date)
}
