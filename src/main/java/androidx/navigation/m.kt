/*
 * Declares class m with no constructor parameters, members or behavior.
 */
package androidx.navigation

class m
