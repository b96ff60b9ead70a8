/*
 * Requests a garbage collection and then runs pending finalizers.
 */
package com.fenreren.ie.lolaroid3;

final class GcRunnable
  implements Runnable
{
  @Override
  public final void run()
  {
    System.gc();
    System.runFinalization();
  }
}
