/*
 * Callable for TalkerTest whose call() runs compute(). It reads TalkerTest.verbose to choose
 * between failing and sleeping, and after sleeping flips that flag whenever NewCanalNode.flag is
 * set.
 */
package au.com.ralmefen.futureTalker.test;

import au.com.ralmefen.futureTalker.FutureTalker;

import com.lorsano.newtreemodel.NewCanalNode;

import java.util.Random;
import java.util.concurrent.Callable;

class DelayedTask implements Callable
{
    String name;

    /**
     * Seeded with 1, so the series of delays repeats across runs, though which thread draws which
     * value can vary.
     */
    static Random random = new Random(1);

    DelayedTask(String name)
    {
      this.name = name;
    }


    String getName()
    {
      // The inner if belongs to the outer one: a null name becomes an empty string only when
      // verbose is off.
      if (!TalkerTest.verbose)
      if (name==null)
        return "";
      return name;
    }

 // Sleeps for a random delay below 3000 ms and returns it.
// Unless verbose is set, delays under 1000 ms throw instead.

    public Integer compute() throws Exception
    {
      boolean verbose= TalkerTest.verbose;
      FutureTalker.checkInterrupted();
      int delay = random.nextInt(3000);
      if (!verbose)
      {
        if (delay<1000)
        {
          throw new Exception(failureMessage+delay);
        }
        else
        FutureTalker.checkInterrupted();
      }
      Thread.sleep(delay);
      Integer i=new Integer(delay);
      if (NewCanalNode.flag)
        TalkerTest.verbose
          = !
          verbose;
      return i;
    }

  private static String failureMessage = "";

    public Object call() throws Exception
    {
      return compute();
    }
  
}
