/*
 * Nullable option flags; an absent one stays null, which is distinct from false.
 */
package com.foodsoul.data.dto.settings

class OptionsSettings(
    val dialogDeliveryMethod: Boolean? = null,
    val captchaEnabled: Boolean? = null,
    val clientAuthorizationRequired: Boolean? = null,
    val geolocationMode: Boolean? = null,
)
