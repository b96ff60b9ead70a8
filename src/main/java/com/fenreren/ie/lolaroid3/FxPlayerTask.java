/*
 * Runnable that runs FXPlayerActivity.markFavoriteUpdated for the activity reached through the
 * stored callback.
 */
package com.fenreren.ie.lolaroid3;

final class FxPlayerTask
  implements Runnable
{
  final FxPlayerCallback callback;

  FxPlayerTask(FxPlayerCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    FXPlayerActivity.markFavoriteUpdated(this.callback.activity);
  }
}
