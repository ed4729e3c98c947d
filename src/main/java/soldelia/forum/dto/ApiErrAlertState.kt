/*
 * Holds the optional magic item shown by the API error alert, empty by default.
 */
package soldelia.forum.dto

data class ApiErrAlertState(var magicItem: TMagicItem? = null)
