/*
 * Declares a class whose companion object has no members.
 */
package com.soldelia.pns.utils.internal

class CommonFun {
    companion object {

    }
}
