package soldelia.forum.util.common

import android.graphics.drawable.Drawable

/**
 * The right-hand status of a settings row: a text in its colour and an icon with its tint (a
 * colour resource id). Null fields leave that part empty.
 */
data class ListItemViewStatus(
    val statusText: String?,
    val statusTextColor: Int?,
    val statusIcon: Drawable?,
    val statusIconColorId: Int?,
)
