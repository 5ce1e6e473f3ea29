/*
 * Maps a MotionEvent action code to a short name.
 */
package com.galsario.gesture;

public class MotionActions {
  public static String actionToString(int action) {
    // Masking with 255 drops the pointer index bits, so a pointer down for any finger gives
    // POINTER_DOWN; unlisted codes give UNKNOWN.
    switch(action & 255) {
      case 0:
        return "DOWN";
      case 1:
        return "UP";
      case 2:
        return "MOVE";
      case 3:
        return "CANCEL";
      case 4:
      case 9:
      case 10:
      default:
        return "UNKNOWN";
      case 5:
        return "POINTER_DOWN";
      case 6:
        return "POINTER_UP";
      case 7:
        return "HOVER_MOVE";
      case 8:
        return "SCROLL";
    }
  }
}
