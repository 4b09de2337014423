package com.lordator.p2pcommon.net.code;

/**
 * 时钟偏移修正
 */
public class WindowedNanoClock extends PausableClock
{
private static final int WINDOW_SIZE=8;
/**
 * -1 marks a slot as unused; real offsets are never negative because only non-negative gaps are
 * added.
 */
private static final long EMPTY_SLOT=-1;
private static final long DEFAULT_STEP_NANOS=1000000000;
private static final long MAX_SAMPLE_AGE_NANOS=1000000000;   //discard samples older than 1 second
private static final long INITIAL_STEP_NANOS=1000000000;  //recalibrate every second in beginning
private long[] slotStartNanos=new long[WINDOW_SIZE];
private long[] slotOffsetNanos=new long[WINDOW_SIZE];
private long totalNanos=0;
private int missCount;
private long lastGapNanos;
private long accumulatedNanos;
/**
 * Doubles after each fallback resync, so absolute-time recalibration happens less and less often
 * while slots keep missing.
 */
private long recalibrateThresholdNanos=INITIAL_STEP_NANOS;

public WindowedNanoClock()
{
//Initialize array (no need to initialize slotStartNanos array)
resetSlots();
}

private long monotonicNanos()
{
long foundOffset=0;  //distance of the closest valid slot
int foundSlot=-1;  //slot index of the closest valid slot



long gapNanos;

// Slot matching runs until WINDOW_SIZE consecutive misses, then switches to wall-clock gaps.
if(missCount<WINDOW_SIZE)
{
    long currentNanos=System.nanoTime();

    //Loop through slot array and find the valid slot with the smallest
    //positive distance below the sample age limit
    for(int i=0;i<WINDOW_SIZE;i++)
    {
        if(slotOffsetNanos[i]==EMPTY_SLOT)
        {
            continue;
        }

        // Time since the slot's start plus the gap already charged to it; only a positive value
        // under one second counts as a match.
        long diff=currentNanos-(slotStartNanos[i]+slotOffsetNanos[i]);

        if((diff>0)&&(diff<MAX_SAMPLE_AGE_NANOS))
        {
            //Closer slot detected
            if((foundSlot==-1)||(diff<foundOffset))
            {
                foundOffset=diff;
                foundSlot=i;
            }
        }
    }

    //If no slot could be found, take the first empty slot,
    //or the most stale slot when none is empty
    if(foundSlot==-1)
    {
        //Save previous gap in order to obtain better statistics
        gapNanos=lastGapNanos;

        int highestSlot=0;

        //Loop through slot array and find most stale slot
        for(int i=0;i<WINDOW_SIZE;i++)
        {
            if(slotOffsetNanos[i]==EMPTY_SLOT)
            {
                //An empty slot is taken directly
                highestSlot=i;
                break;
            }

            // An empty slot is taken before a stale one; otherwise the slot with the largest
            // accumulated offset is reused.
            if(slotOffsetNanos[i]>slotOffsetNanos[highestSlot])
            {
                highestSlot=i;   //Largest offset found, store highest slot index
            }
        }

        //Flag that we skipped a slot
        missCount++;

        foundSlot=highestSlot;
    }
    else
    {
        //Reset miss count since we found an active slot
        missCount=0;

        //Reset recalibrate counter because this means sync is still working
        recalibrateThresholdNanos=INITIAL_STEP_NANOS;

        //Calculate gap between last processed slot start and current
        gapNanos=(currentNanos-slotStartNanos[foundSlot])-slotOffsetNanos[foundSlot];

        //Save samples with 0 offset value (precisely hit) as best gap replacement
        if(slotOffsetNanos[foundSlot]==0)
        {
            // A zero offset means this slot was reset on the previous call, so its gap is one
            // exact call-to-call interval.
            lastGapNanos=gapNanos;
        }
    }

    //Reset slot data
    slotStartNanos[foundSlot]=currentNanos;
    slotOffsetNanos[foundSlot]=0;

    //Add gap to update-slots running offset
    for(int i=0;i<WINDOW_SIZE;i++)
    {
        //Don't count reset slot or slots that have been invalidated (EMPTY_SLOT)
        if((i==foundSlot)||(slotOffsetNanos[i]==EMPTY_SLOT))
        {
            continue;
        }

        //Update offset by adding gap
        slotOffsetNanos[i]+=gapNanos;
    }

    //If too many slots have been missed, base the first slot on absolute time
    if(missCount>=WINDOW_SIZE)
    {
        //Set a new base offset
        slotStartNanos[0]=System.currentTimeMillis()*1000000;    //millis to nanos
    }
}
else
{
    //WARNING, synchronizing against absolute time (not performance based). There is no choice since we
    //might have skipped updates
    long nowNanos=System.currentTimeMillis()*1000000;
    gapNanos=nowNanos-slotStartNanos[0];
    slotStartNanos[0]=nowNanos;
    accumulatedNanos+=gapNanos;

    if(accumulatedNanos>=recalibrateThresholdNanos)
    {
        //Resynchronize slots and double the threshold every time
        resetSlots();
        // Example: resets after 1 s, then 2 s, then 4 s of accumulated gaps while slots keep
        // missing.
        recalibrateThresholdNanos*=2;
    }
}

//Update tick counter
totalNanos+=gapNanos;
return totalNanos;
}

private void resetSlots()
{
accumulatedNanos=0;
lastGapNanos=0;
missCount=0;

for(int i=0;i<WINDOW_SIZE;i++)
{
    //Reset slots
    slotOffsetNanos[i]=EMPTY_SLOT;
}
}

@Override
public long getElapsedMillis()
{
return monotonicNanos()/1000000;
}

@Override
public long getElapsedMicros()
{
return monotonicNanos()/1000;
}

public void clearState()
{
// The next elapsed-time read after this call throws because the arrays are gone; a fresh instance
// is needed.
slotStartNanos=null;
slotOffsetNanos=null;
totalNanos=0;
missCount=0;
lastGapNanos=0;
accumulatedNanos=0;
recalibrateThresholdNanos=0;
}
}
