package soldelia.forum.util.user

import soldelia.forum.util.TUtil

/**
 * Debug trace of the auth flows: logs the calling method under this tag.
 */
internal fun String.logd() {
    val caller = Thread.currentThread().stackTrace.getOrNull(3)?.methodName ?: ""
    TUtil.log(this, "$caller()")
}

/**
 * The email and phone flows set this while a bind request for either is in flight; it is the
 * manager's bindingEmailOrPhone.
 */
internal var UserBaseManager.isBindingEmailOrPhone: Boolean
    get() = bindingEmailOrPhone
    set(value) {
        bindingEmailOrPhone = value
    }
