package com.foodsoul.data.dto.address

/**
 * A client's address; [actionType] names what the server does with it.
 */
class Address(val actionType: String = "")
