/*
 * Declares a class with no properties, methods or constructor parameters.
 */
package com.valronia.module_carquery.bean

/**
 * Instances can only be made with the implicit no-argument constructor and carry no state.
 */
class BeanCarQueryDetails
