/*
 * Ids of two array resources, type byte 0x03, as int constants.
 */
package com.dortefen.wos;

public final class R$array {
   public static final int notification_id = 0x7f030001;
   public static final int notification_name = 0x7f030002;

   private R$array() {
   }
}
