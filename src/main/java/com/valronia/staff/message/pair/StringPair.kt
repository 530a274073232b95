/*
 * Immutable holder of two nullable strings, built directly or through create.
 */
package com.valronia.staff.message.pair

class StringPair( val first : String?, val second : String? ) {

  companion object {

    fun create( first : String?, second : String? ) : StringPair {
      return StringPair( first, second )
    }
  }
}
