package com.foodsoul.domain.exception

/** Branch data came without any dishes. */
class EmptyFoodException : Exception()

/**
 * RegisterAppCommand throws it with the failing status code as its message, such as "404".
 */
class UnknownException(message: String) : Exception(message)
