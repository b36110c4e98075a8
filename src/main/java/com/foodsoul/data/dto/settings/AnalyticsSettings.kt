/*
 * Holds no fields, so Gson reads any analytics JSON into an empty object.
 */
package com.foodsoul.data.dto.settings

class AnalyticsSettings
