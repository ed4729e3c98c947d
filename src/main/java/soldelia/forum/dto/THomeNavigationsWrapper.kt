/*
 * Holds the two home navigation lists under their JSON names for Gson, and either list may be
 * null.
 */
package soldelia.forum.dto

import com.google.gson.annotations.SerializedName

data class THomeNavigationsWrapper(
    @SerializedName("homepage_navigations")
    val homeNavigations: List<THomeNavigation>?,

    @SerializedName("msite_homepage_navigations")
    val homeNavigationsMsite: List<THomeNavigation>?,
) : TStatusWrapper()
