/*
 * A client record with a nullable id and name, read back by ClientStore.
 */
package com.foodsoul.data.dto

class Client(val id: String? = null, val name: String? = null)
