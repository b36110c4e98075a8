package app.feedback

/**
 * Whose feedback a list shows: the signed-in client's own, or everybody's.
 */
enum class UserType {
    FEEDBACK_USER,
    FEEDBACK_ALL,
}
