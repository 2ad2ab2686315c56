/*
 * Callbacks for the three ways a FutureTalker task can end (a result, a thrown failure or a
 * cancellation), each passed the FutureTalker concerned.
 */
package au.com.ralmefen.futureTalker;

import java.util.concurrent.CancellationException;

public interface IFutureListener
{
  public void onResult(Object result, FutureTalker future);

  public void onFailure(Throwable t, FutureTalker future);

  public void onCancellation(CancellationException ce, FutureTalker future);
}
