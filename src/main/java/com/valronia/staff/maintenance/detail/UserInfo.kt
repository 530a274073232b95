/*
 * Holds a name and an age; toString labels the pair as User.
 */
package com.valronia.staff.maintenance.detail

data class UserInfo(var name: String?,
               var age: Int) {
    override fun toString(): String {
        return "User(name=$name, age=$age)"
    }
}
