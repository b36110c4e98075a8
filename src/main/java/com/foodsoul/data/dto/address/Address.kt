package com.foodsoul.data.dto.address

/**
 * A client's address; [actionType] names what the server does with it ("add" or "edit", which
 * names the address by [id]).
 */
class Address(val actionType: String = "", val id: Int? = null, val street: String? = null)
