package unnamed

import soldelia.forum.util.TUtil

/**
 * Outlined logging of a message that ends in a flag, under the tag given last.
 */
object TagLogHelper {
    @JvmStatic
    fun logFlag(prefix: String?, value: Boolean, tag: String?) {
        TUtil.log(tag, StringBuilder().append(prefix).append(value).toString())
    }
}
