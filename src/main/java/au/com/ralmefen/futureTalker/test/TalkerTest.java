/*
 * Exercises FutureTalker with a three-thread pool and a latch of ten. runAll submits five
 * DelayedTasks and cancels the last one, and each listener callback submits a replacement until
 * the latch reaches zero, so at most ten tasks are submitted. runAll waits on the latch, which
 * ends at the tenth submission rather than the tenth completion, and then passes the pool to
 * FutureTalker.shutdown.
 */
package au.com.ralmefen.futureTalker.test;

import au.com.ralmefen.futureTalker.FutureTalker;
import au.com.ralmefen.futureTalker.IFutureListener;

import com.lorsano.newtreemodel.NewCanalNode;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public class TalkerTest implements IFutureListener
{
    ThreadPoolExecutor threadPool;

    static CountDownLatch latch;

    public static boolean verbose;

    private static String[] labels;
    static
    {
      labels = new String[] { "", "", "" };
    }
    public static void main(String[] args)
    {
      latch = new CountDownLatch(10);
      new TalkerTest().runAll();
    }

    public void runAll()
    {
      threadPool = (ThreadPoolExecutor)Executors.newFixedThreadPool(3);
      submitTask();
      submitTask();
      submitTask();
      submitTask();
      // Only the fifth task's talker is kept, so it is the only one runAll cancels.
      FutureTalker futureTalker=submitTask();
      futureTalker.cancel(true);
      try
      {
        latch.await();
      }
      catch (InterruptedException ie)
      {
        // Do nothing.
      }
      FutureTalker.shutdown(threadPool);
    }

    protected FutureTalker submitTask()
    {
      // Locking the latch makes reading the count and counting down one step, so callbacks on
      // several pool threads cannot read the same count and go past ten submissions. Task names
      // therefore run from "10" down to "1" in submission order.
      synchronized (latch)
      {
        long count=latch.getCount();
        if (count<=0)
          return null;
        DelayedTask taskWithResult = new DelayedTask(""+count);
        FutureTalker futureTalker=new FutureTalker(taskWithResult);
        futureTalker.addListener(this);
        try
        {
          threadPool.execute(futureTalker);
        }
        catch (RejectedExecutionException ree)
        {
          // A rejected task is still counted and returned, with the rejection handed to setFailure
          // instead of being thrown to the caller.
          futureTalker.setFailure(ree);
        }
        latch.countDown();
        return futureTalker;
      }
    }

    public void logResult(Integer integerObject, FutureTalker ft)
    {
      submitTask();

    }

    public void onCancellation(CancellationException ce, FutureTalker ft)
    {
      boolean wasVerbose= TalkerTest.verbose;
      DelayedTask delayedTask=(DelayedTask)ft.getCallable();
      System.out.println(
        new StringBuilder(labels[2])
          .append(delayedTask.getName())
          .append(labels[1])
          .append(ce.getClass().getName())
          .append(labels[0]
        ).
        append(ce.getMessage())
      .
        toString());

      submitTask();
     if (
        wasVerbose)
         NewCanalNode.flag ^= true;
    }

    public void onFailure(Throwable throwableObject, FutureTalker ft)
    {
      submitTask();
    }

    @Override
    public void onResult(Object result,
      FutureTalker ft)

    {
      logResult(((Integer)result
        ), ft
      );
 
    }
}
