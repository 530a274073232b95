/*
 * Builds plain, stateless Creator instances through a companion factory.
 */
package com.valronia.thirdplatform.select.city.wrapper

class Creator {
    companion object Factory {
        fun create(): Creator {
            return Creator()
        }
    }
}
