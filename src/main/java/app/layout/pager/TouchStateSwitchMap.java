/*
 * Maps each GestureRecognizer.State ordinal to a case number: Ended to 1, Began to 2, Changed to
 * 3, and any other state to 0.
 */
package app.layout.pager;

import gesture.recognizer.GestureRecognizer;

public class TouchStateSwitchMap
{
  public static final int[] $SwitchMap$gesture$recognizer$GestureRecognizer$State = new int[GestureRecognizer.State.values().length];
  
  static
  {
    // Separate try blocks mean a constant absent from the enum at run time leaves only its own
    // entry at 0 rather than breaking class initialisation.
    try
    {
      $SwitchMap$gesture$recognizer$GestureRecognizer$State[GestureRecognizer.State.Ended.ordinal()] = 1;
    }
    catch (NoSuchFieldError localNoSuchFieldError1) {}
    try
    {
      $SwitchMap$gesture$recognizer$GestureRecognizer$State[GestureRecognizer.State.Began.ordinal()] = 2;
    }
    catch (NoSuchFieldError localNoSuchFieldError2) {}
    try
    {
      $SwitchMap$gesture$recognizer$GestureRecognizer$State[GestureRecognizer.State.Changed.ordinal()] = 3;
    }
    catch (NoSuchFieldError localNoSuchFieldError3) {}
  }
}
