package au.com.ralmefen.futureTalker;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A cancellable task around a Callable, run by a ThreadPoolExecutor, that tells its listeners
 * when it ends: onResult, onFailure (also after setFailure) or onCancellation.
 */
public class FutureTalker extends FutureTask
{
  private final Callable callable;

  private final List listeners = new CopyOnWriteArrayList();

  public FutureTalker(Callable callable)
  {
    super(callable);
    this.callable = callable;
  }

  public void addListener(IFutureListener listener)
  {
    listeners.add(listener);
  }

  /** Ends the task as failed, e.g. when the pool rejected it. */
  public void setFailure(Throwable t)
  {
    setException(t);
  }

  public Callable getCallable()
  {
    return callable;
  }

  protected void done()
  {
    if (isCancelled())
    {
      CancellationException ce = new CancellationException();
      for (Iterator it = listeners.iterator(); it.hasNext();)
        ((IFutureListener) it.next()).onCancellation(ce, this);
      return;
    }
    Object result;
    try
    {
      result = get();
    }
    catch (ExecutionException ee)
    {
      for (Iterator it = listeners.iterator(); it.hasNext();)
        ((IFutureListener) it.next()).onFailure(ee.getCause(), this);
      return;
    }
    catch (InterruptedException ie)
    {
      // done() is only called once the task has ended, so get() does not wait.
      Thread.currentThread().interrupt();
      return;
    }
    for (Iterator it = listeners.iterator(); it.hasNext();)
      ((IFutureListener) it.next()).onResult(result, this);
  }

  public static void checkInterrupted() throws InterruptedException
  {
    TaskUtilities.checkInterrupted();
  }

  /** Lets the pool finish the tasks it has and waits until it has ended. */
  public static void shutdown(ThreadPoolExecutor threadPool)
  {
    threadPool.shutdown();
    try
    {
      threadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException ie)
    {
      Thread.currentThread().interrupt();
    }
  }
}
