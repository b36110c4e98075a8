package com.foodsoul.data.dto

class Client(val id: String? = null)
