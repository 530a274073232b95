/*
 * Holds the binding variable id used to set an item's message.
 */
package com.valronia.staff.message;

public class MessageDataBindingIds {
  public static final int messageBean = 5;
}
